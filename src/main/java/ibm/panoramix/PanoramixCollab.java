/*
 * Connects a Panoramix viewer to a collaboration connection in both directions. The viewer's
 * listener callbacks turn each event into one line that starts with a request letter, and send it.
 * HandleRequest does the reverse: it applies the current request letter and its parameters to pix.
 * Letters it does not know are ignored. The constructor starts the thread itself.
 */
package ibm.panoramix;

import com.ibm.hm.panorama.ControlValuesListener;
import com.ibm.hm.panorama.HotLinkPreviewListener;
import com.ibm.hm.panorama.MaskValueListener;
import com.ibm.hm.panorama.NewSceneListener;

 class PanoramixCollab extends PixCollab
implements ControlValuesListener, NewSceneListener, HotLinkPreviewListener,MaskValueListener
{
	Panoramix pix;
	public PanoramixCollab (String servername, int port, Panoramix pix) {
		super (servername, port);
		this.pix = pix;
		System.out.println (" Before starting thread ");
		// pix is assigned before start(), so a request handled on the new thread never finds it
		// null.
		this.start ();
	}

	public void HandleRequest ()
	{
		if (req == 'c') {
			pix.SetControlValues (par1, par2, par3);
		} else if (req == 'n') {
			pix.LoadPanorama (fileName, 0);
		} else if (req == 't') {
			pix.PixGetURL (fileName, textFrame);
		} else if (req == 'p') {
			pix.ToggleHotLinkPreview ();
		} else if (req == 'm') {
			pix.PickAt (par1);
		}
	}

	public void cReceive(int v1, int v2, int v3)
	{
		System.out.println ("cReceive(" + v1 + "," + v2 + "," + v3);
		// The values follow the letter, separated by spaces: cReceive(1, 2, 3) sends "c1 2 3".
		sendMessage ("c" + v1 + " " + v2 + " " + v3);
	} //cReceive

	public void nReceive(String newone)
	{
		System.out.println ("nReceive(" + newone + ")");
    sendMessage ("n"+newone);
	} //nReceive

	public void mReceive(int v)
	{
		System.out.println ("mReceive(" + v + ")");
    sendMessage ("m"+v);
	}

	public void pReceive ()
	{
		System.out.println ("pReceive()");
		sendMessage ("p");
	}

} //class PanoramixCollab
