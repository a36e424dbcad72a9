/*
 * Callback taking one integer; PanoramixCollab sends it as an 'm' line.
 */
package com.ibm.hm.panorama;

public interface MaskValueListener
{
	public void mReceive(int v);
}
