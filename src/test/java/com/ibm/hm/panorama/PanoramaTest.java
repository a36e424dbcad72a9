package com.ibm.hm.panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.CollabServer;
import host.PageWindow;
import host.Viewer;
import ibm.panoramix.Panoramix;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;

// the jobs of both editions, as the browser, the page and the viewer use them
public class PanoramaTest
{
	@Test(timeout = 20000)
	public void sharedViewingRelaysTheViewBothWays() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back from server.socket.
		CollabServer server = new CollabServer(0);
		server.start();
		Socket raw = new Socket("127.0.0.1", server.socket.getLocalPort());
		BufferedReader rawIn = new BufferedReader(new InputStreamReader(raw.getInputStream()));
		Panorama pan = new Panorama();
		Panoramix pix = new Panoramix();
		// Panorama gets the address with spaces around it; the client count below shows it still
		// connects.
		pan.PixSetPixServer(" 127.0.0.1:" + server.socket.getLocalPort() + " ");
		pix.PixSetPixServer("127.0.0.1:" + server.socket.getLocalPort());
		pan.PixSetCollaboration(true);
		pix.PixSetCollaboration(true);
		// Three clients are expected: the raw socket, the Panorama and the Panoramix.
		waitFor(() -> server.clients.size() == 3);
		Thread.sleep(300);

		Viewer.of(pan).fire("ControlValues", 1, 2, 3);
		Viewer.of(pan).fire("NewScene", "hall");
		Viewer.of(pan).fire("MaskValue", 4);
		Viewer.of(pan).fire("HotLinkPreview");
		Viewer.of(pix).fire("ControlValues", 5, 6, 7);
		Viewer.of(pix).fire("NewScene", "yard");
		Viewer.of(pix).fire("MaskValue", 8);
		Viewer.of(pix).fire("HotLinkPreview");
		// Two "t" lines, one naming a frame and one without, reach both plug-ins through the
		// server.
		new PrintStream(raw.getOutputStream(), true).print("thttp://localhost/a.html frame1\nthttp://localhost/b.html\n");
		List<String> relayed = new ArrayList<>();
		// The raw socket hears every line either plug-in sends: four from each.
		while (relayed.size() < 8)
			relayed.add(rawIn.readLine());
		// Sorted, because the two plug-ins send on their own threads in no fixed order.
		relayed.sort(null);
		assertEquals(List.of("c1 2 3", "c5 6 7", "m4", "m8", "nhall", "nyard", "p", "p"), relayed);
		List<String> both = List.of("GetURL[http://localhost/a.html, frame1]", "GetURL[http://localhost/b.html, null]");
		waitFor(() -> Viewer.of(pix).calls.containsAll(List.of("SetControlValues[1, 2, 3]", "LoadPanorama[hall, 0]", "PickAt[4]", "ToggleHotLinkPreview[]"))
			&& Viewer.of(pan).calls.containsAll(List.of("SetControlValues[5, 6, 7]", "LoadPanorama[yard, 0]", "PickAt[8]", "ToggleHotLinkPreview[]"))
			&& Viewer.of(pan).calls.containsAll(both) && Viewer.of(pix).calls.containsAll(both));

		pan.PixSetCollaboration(false);
		pix.PixSetCollaboration(false);
		// Once both plug-ins leave, only the raw socket remains connected.
		waitFor(() -> server.clients.size() == 1);
		server.socket.close();
	}

	@Test(timeout = 20000)
	public void sharedViewingWaitsOutAServerThatIsDown() throws Exception
	{
		// Opening and closing a server socket yields a port that nothing listens on.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Panorama pan = new Panorama();
		pan.PixSetPixServer("127.0.0.1:" + port);
		pan.PixSetCollaboration(true);
		Viewer.of(pan).fire("ControlValues", 1, 2, 3);
		// Passes once no HMPanCollab thread is alive, that is, once the failed connection attempt
		// has ended.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HMPanCollab));
		CollabServer server = new CollabServer(port);
		server.start();
		// With the server now up, switching collaboration on again connects.
		pan.PixSetCollaboration(true);
		waitFor(() -> server.clients.size() == 1);
		pan.PixSetCollaboration(false);
		waitFor(() -> server.clients.isEmpty());
		server.socket.close();
	}

	@Test
	public void viewerEventsReachThePagesListeners() throws Exception
	{
		Panorama pan = new Panorama();
		List<String> got = new ArrayList<>();
		pan.AddControlValuesListener((azimuth, tilt, fov) -> got.add("c" + azimuth + " " + tilt + " " + fov));
		pan.AddNewSceneListener(scene -> got.add("n" + scene));
		pan.AddMaskValueListener(mask -> got.add("m" + mask));
		pan.AddHotLinkPreviewListener(() -> got.add("p"));
		Viewer.of(pan).fire("ControlValues", 1, 2, 3);
		Viewer.of(pan).fire("NewScene", "hall");
		Viewer.of(pan).fire("MaskValue", 4);
		Viewer.of(pan).fire("HotLinkPreview");
		pan.AddAppListener(item -> got.add("a" + item));
		pan.SendMsgToAppListener("x");
		pan.RemoveAppListener(null);
		PickedSpriteInfoListener sprites = (type, p1, p2, p3, x1, y1, x2, y2) -> got.add("s" + type + p1 + p2 + p3 + x1 + y1 + x2 + y2);
		pan.AddPickedSpriteInfoListener(sprites);
		pan.SendMsgToPickedSpriteInfoListener(1, 2, 3, 4, 5, 6, 7, 8);
		pan.RemovePickedSpriteInfoListener(sprites);
		assertEquals(List.of("c1 2 3", "nhall", "m4", "p", "ax", "s12345678"), got);
		// Adding and then removing the sprite listener reaches the viewer as
		// HasPickedSpriteInfoListener with true, then false, right after the first four recorded
		// calls.
		assertEquals(List.of("HasPickedSpriteInfoListener[true]", "HasPickedSpriteInfoListener[false]"), Viewer.of(pan).calls.subList(4, 6));
	}

	@Test
	public void pageScriptingReachesThePagesWindow()
	{
		Panorama pan = new Panorama();
		Panoramix pix = new Panoramix();
		pan.SendInfo2Applet("a = 1");
		pan.CreateMessageEvent("hello");
		pan.CreateMessageEvent(null);
		pix.CreateMessageEvent(null);
		pix.SendInfo2Applet("b = 2");
		pix.CreateMessageEvent("hi");
		// SendInfo2Applet evals its text as given, CreateMessageEvent calls OnMessage with it, and
		// a null message records nothing.
		assertEquals(List.of("a = 1", "OnMessage[hello]"), ((PageWindow) pan.getWindow()).kept);
		assertEquals(List.of("b = 2", "OnMessage[hi]"), ((PageWindow) pix.getWindow()).kept);
	}

	@Test
	public void openingAUrlAsksTheBrowser()
	{
		Panorama pan = new Panorama();
		pan.PixGetURL("http://localhost/a.html");
		pan.PixGetURL("http://localhost/b.html", "_blank");
		// The one-argument PixGetURL passes a null target.
		assertEquals(List.of("GetURL[http://localhost/a.html, null]", "GetURL[http://localhost/b.html, _blank]"), Viewer.of(pan).calls);
	}

	@Test
	public void everyViewerControlReachesTheViewer() throws Exception
	{
		// Covers only native methods declared by each class itself, not inherited ones.
		for (Object plugin : new Object[] {new Panorama(), new Panoramix()})
			for (Method m : plugin.getClass().getMethods())
				if (Modifier.isNative(m.getModifiers()) && m.getDeclaringClass() == plugin.getClass())
				{
					Object[] args = new Object[m.getParameterCount()];
					// Element 0 of a new one-element array is the type's default: 0, false or
					// null.
					for (int i = 0; i < args.length; i++)
						args[i] = Array.get(Array.newInstance(m.getParameterTypes()[i], 1), 0);
					m.invoke(plugin, args);
					List<String> calls = Viewer.of(plugin).calls;
					assertTrue(calls.get(calls.size() - 1).startsWith(m.getName() + "["));
				}
		Panoramix pix = new Panoramix();
		pix.SetView(10, 20, 30, 40);
		pix.SetControlValues(1, 2, 3);
		// SetControlValues overwrites only the first three view values, so SetView(10, 20, 30, 40)
		// then SetControlValues(1, 2, 3) reads back 1, 2, 3, 40.
		assertEquals(List.of(1f, 2f, 3f, 40f), List.of(pix.GetAzimuth(), pix.GetElevation(), pix.GetFieldOfView(), pix.GetRoll()));
	}

	@Test
	public void lifeCycleReportsThePluginsState()
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			Panorama pan = new Panorama();
			pan.active();
			pan.active = false;
			pan.destroy();
			Panoramix pix = new Panoramix();
			pix.active = false;
			pix.active();
		}
		finally
		{
			System.setOut(stdout);
		}
		// An active Panorama reports that it is still active; destroy after active is set to false
		// reports that it is not.
		assertTrue(out.toString().contains("In Panorama()\n\nIn Panorama.active()\nplugin is still active\nIn Panorama.destroy()\nplugin is not active\n"));
		assertTrue(out.toString().contains("In Panoramix()\n\nIn Panoramix.active()\nplugin is not active\n"));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls up to 100 times, 50 ms apart (about 5 s), then asserts once more, so a condition
		// that never holds fails the test.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}
}
