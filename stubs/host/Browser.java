package host;

import com.ibm.hm.panorama.Panorama;
import com.ibm.hm.panorama.PickedSpriteInfoListener;
import ibm.panoramix.Panoramix;

/**
 * The host example: does the part of two browsers, their pages and their viewers, one running a
 * Panorama and one a Panoramix, sharing a view through the collaboration server given as host:port.
 * Run: java -Djava.library.path=target -cp target/classes host.Browser 127.0.0.1:9999
 */
public class Browser
{
	public static void main(String[] args) throws Exception
	{
		Panorama pan = new Panorama();
		Panoramix pix = new Panoramix();
		pan.PixSetPixServer(args[0]);
		pix.PixSetPixServer(args[0]);
		pan.PixSetCollaboration(true);
		pix.PixSetCollaboration(true);
		Thread.sleep(500);

		System.out.println("-- the user drags, changes scene, picks a mask and toggles the hot-link preview in the Panorama");
		Viewer.of(pan).fire("ControlValues", 10, 20, 30);
		Viewer.of(pan).fire("NewScene", "hall.ivr");
		Viewer.of(pan).fire("MaskValue", 3);
		Viewer.of(pan).fire("HotLinkPreview");
		Thread.sleep(500);
		System.out.println("-- the user drags in the Panoramix");
		Viewer.of(pix).fire("ControlValues", 40, 50, 60);
		Thread.sleep(500);

		System.out.println("-- the page's part");
		pan.AddAppListener(item -> System.out.println("page: app listener got " + item));
		pan.SendMsgToAppListener("item 1");
		PickedSpriteInfoListener sprites = (type, p1, p2, p3, x1, y1, x2, y2) -> System.out.println("page: picked sprite " + type);
		pan.AddPickedSpriteInfoListener(sprites);
		pan.SendMsgToPickedSpriteInfoListener(1, 2, 3, 4, 5, 6, 7, 8);
		pan.RemovePickedSpriteInfoListener(sprites);
		pan.SendInfo2Applet("document.title");
		pan.CreateMessageEvent("hello");
		pan.PixGetURL("http://localhost/next.html", "_blank");
		pan.active();

		pan.PixSetCollaboration(false);
		pix.PixSetCollaboration(false);
		pan.active = false;
		pix.active = false;
		pan.destroy();
		pix.destroy();
	}
}
