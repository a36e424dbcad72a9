/*
 * Callback taking eight integers, delivered by SendMsgToPickedSpriteInfoListener.
 */
package com.ibm.hm.panorama;

public interface PickedSpriteInfoListener
{
	public void psiReceive (
		int psi_type, int psi_par1, int psi_par2, int psi_par3, 
		int x1, int y1, int x2, int y2);
}
