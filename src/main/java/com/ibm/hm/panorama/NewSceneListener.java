/*
 * Callback taking a scene name; PanoramixCollab sends it as an 'n' line.
 */
package com.ibm.hm.panorama;

public interface NewSceneListener
{
	public void nReceive(String s);
}
