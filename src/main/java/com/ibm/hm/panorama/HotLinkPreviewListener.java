/*
 * Callback with no data, fired for a hot-link preview event.
 */
package com.ibm.hm.panorama;

public interface HotLinkPreviewListener
{
	public void pReceive();
}
