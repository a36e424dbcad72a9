/*
 * Callback that receives an item string from SendMsgToAppListener.
 */
package com.ibm.hm.panorama;

public interface AppListener
{
	public void SelectItem (String item);
}
