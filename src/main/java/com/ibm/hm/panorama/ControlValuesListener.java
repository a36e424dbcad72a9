/*
 * Callback taking three integers; PanoramixCollab sends them out as a 'c' line.
 */
package com.ibm.hm.panorama;

public interface ControlValuesListener
{
	public void cReceive(int v1, int v2, int v3);
}
