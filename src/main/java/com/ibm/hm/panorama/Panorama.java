/*
 * Java side of a browser plugin that shows a panorama. It declares native methods for the view and
 * for listener registration, forwards events to Java listeners, and reaches the page's JavaScript
 * window. Listeners passed to the Send methods are called directly after a log line. The app
 * listener and the picked-sprite listener are kept in static fields. PixSetPixServer chooses the
 * host and port, and PixSetCollaboration starts or ends a PanoramixCollab. That collaboration is
 * registered for control, scene, hot-link-preview and mask events, so local changes go to the
 * server and server commands drive this plugin.
 */
package com.ibm.hm.panorama;

import netscape.javascript.JSObject;
import netscape.plugin.Plugin;

public class Panorama extends Plugin
{
	/**
	 * Static, so all Panorama instances share one app listener and one picked-sprite listener;
	 * adding a listener replaces the earlier one.
	 */
	static AppListener app_listener;
	static PickedSpriteInfoListener psi_listener;

	public native void SetSpriteOff();
	public native void SetSpriteOn();
	public native void SetSpecialRegion (int x1, int x2, int x3, int x4, String name);
	public native void AddControlValuesListener (ControlValuesListener l);
	public native void AddControlValuesListenerName (String name);
	public native void RemoveControlValuesListener (ControlValuesListener l);
	public native void RemoveControlValuesListenerName (String name);
	public native void AddNewSceneListener(NewSceneListener l);
	public native void AddNewSceneListenerName (String name);
	public native void RemoveNewSceneListener(NewSceneListener l);
	public native void RemoveNewSceneListenerName(String name);
	public native void AddMaskValueListener(MaskValueListener l);
	public native void RemoveMaskValueListener(MaskValueListener l);
	public native void AddLocalListener(ControlValuesListener l);
	public native void RemoveLocalListener (ControlValuesListener l);
	
	public native void AddHotLinkPreviewListener(HotLinkPreviewListener l);
	public native void AddHotLinkPreviewListenerName(String name);
	public native void RemoveHotLinkPreviewListener(HotLinkPreviewListener l);
	public native void RemoveHotLinkPreviewListenerName(String name);

	native void GetURL(String url, String target);
	
	/**
	 * The one-argument form passes a null target to GetURL.
	 */
	public void PixGetURL(String url) {
		System.out.println ("PixGetURL(" + url + ")");
		GetURL(url, null);
	}

	public void PixGetURL(String url, String target) {
		System.out.println ("PixGetURL(" + url + ", " + target + ")");
		GetURL(url, target);
	}
    
	public Panorama()
	{
		System.out.println ("In Panorama()\n");
	}
	
	/**
	 * Only logs whether isActive reports the plugin as active; it has no other effect.
	 */
	public void destroy()
	{
		System.out.println ("In Panorama.destroy()");
		if (this.isActive()) {
			System.out.println ("plugin is still active");
		}	else {
			System.out.println ("plugin is not active");
		}
	}
	
	public void active()
	{
		System.out.println ("In Panorama.active()");
		if (this.isActive()) {
			System.out.println ("plugin is still active");
		}	else {
			System.out.println ("plugin is not active");
        }	
    }
	
	/**
	 * Evaluates the given JavaScript expression in the page window that hosts the plugin and
	 * discards the result.
	 */
	public void SendInfo2Applet (String JSexpr)
	{
		JSObject win = getWindow ();
		System.out.println ("Panoramic.SendInfo2Applet() - JSexpr=" + JSexpr);
		win.eval (JSexpr);
	}

	public void AddAppListener(AppListener l)
	{
		app_listener = l;
	}

	/**
	 * Clears the app listener whatever argument is passed, even one that was never added.
	 */
	public void RemoveAppListener(AppListener l)
	{
		app_listener = null;
	}

	/**
	 * Besides storing the listener, tells the native side through HasPickedSpriteInfoListener that
	 * one is present; removal passes false.
	 */
	public void AddPickedSpriteInfoListener(PickedSpriteInfoListener l)
	{
		psi_listener = l;
		HasPickedSpriteInfoListener(true);
	}

	public void RemovePickedSpriteInfoListener(PickedSpriteInfoListener l)
	{
		psi_listener = null;
		HasPickedSpriteInfoListener(false);
	}

	/**
	 * These Send methods call the listener passed in, not a stored one, so the caller chooses the
	 * target; a null listener throws NullPointerException.
	 */
	public void SendControlValuesToListener (ControlValuesListener l, int v1, int v2, int v3)
	{
		System.out.println ("In Panoramic.SendControlValuesToListener()");
		l.cReceive(v1, v2, v3);
	}

	/**
	 * Requires a listener set by AddPickedSpriteInfoListener; otherwise psi_listener is null and
	 * the call throws NullPointerException.
	 */
	public void SendMsgToPickedSpriteInfoListener (
		int psi_type, int psi_par1, int psi_par2, int psi_par3, 
		int x1, int y1, int x2, int y2)
	{
		System.out.println (
			"In Panoramic.SendMsgToPickedSpriteInfoListener(" 
			+ psi_type + ", " + psi_par1 + ", " + psi_par2 + ", " + psi_par3 
			+ ", " + x1 + ", " + y1 + ", " + x2 + ", " + y2 + ")"
		);
        psi_listener.psiReceive (psi_type, psi_par1, psi_par2, psi_par3, x1, y1, x2, y2);
    }

	/**
	 * Same precondition: AddAppListener must have run first, or app_listener is null.
	 */
	public void SendMsgToAppListener(String msg)
  {
    System.out.println("In Panoramic.SendMsgToAppListener()");
		app_listener.SelectItem(msg);
  }

	public void SendMaskValueToListener (MaskValueListener l, int v)
	{
		System.out.println ("In Panoramic.SendMaskValueToListener()");
		l.mReceive (v);
	}

	public void SendNewSceneToListener(NewSceneListener l, String s)
	{
    System.out.println("In Panoramic.SendNewSceneToListener()");
		l.nReceive(s);
	}

	public void SendHotLinkPreviewToListener (HotLinkPreviewListener l)
	{
		System.out.println ("In Panoramic.SendHotLinkPreviewToListener()");
		l.pReceive ();
	}

	public native void SetControlValues(int pan, int tilt, int fovx);
	public native void ViewHome();
	public native void SetView(float pan, float tilt, float fovx, float roll);
	public native float GetAzimuth();
	public native float GetElevation();
	public native float GetFieldOfView();
	public native float GetRoll();
	public native void LoadPanorama (String name, int color);
	public native void MoveControlValues(
		int start_pan, 
		int start_tilt,  
		int start_zoom, 
		int target_pan,
		int target_tilt,  
		int target_zoom,
		int mask_index,
		int repeat_count
	);

  public native void PickAt(int index);
	public native void HasPickedSpriteInfoListener(boolean f);
	
	public native void ToggleHotLinkPreview();
	
	/**
	 * Default server, used until PixSetPixServer changes it; only a collaboration created
	 * afterwards picks up new values.
	 */
	private String PixServerName = "203.0.113.57";
	private int PixServerPort = 9999;

	// expects "host:port"
	public void PixSetPixServer(String str) {
		if (str != null) {
			String trimmed = str.trim();
			// Splits at the first colon, so "host:8080" gives name "host" and port 8080. The text
			// must contain a colon and a numeric port, otherwise substring or parseInt throws.
			int firstColon = trimmed.indexOf (':');
			PixServerName = trimmed.substring (0, firstColon);
			PixServerPort = Integer.parseInt (trimmed.substring (firstColon + 1));
			System.out.println ("in PixSetPixServer(" + str + "): PixServerName is " + PixServerName + " PixServerPort=" + PixServerPort);
		}
	}

	private PanoramixCollab collab;
	public void PixSetCollaboration(boolean f) {
		System.out.println ("got in PixSetCollaboration()");
		// A collaboration whose thread has ended, for example after a failed connect or a closed
		// stream, is first torn down so the next block creates a fresh one. A live collaboration
		// is kept, so a repeated true does nothing.
		if (f == true && collab != null && !collab.isAlive())
			PixSetCollaboration (false);
		if (collab == null && f == true) {
			System.out.println ("PixSetCollaboration(true)");
			// The PanoramixCollab constructor starts its thread, so connecting begins here.
			// Registering it for four listener kinds sends local control, scene, preview and mask
			// events out as messages.
			collab = new PanoramixCollab (PixServerName, PixServerPort, this);
			this.AddControlValuesListener(collab);
			this.AddNewSceneListener(collab);
			this.AddHotLinkPreviewListener(collab);
			this.AddMaskValueListener(collab);
		}
		if (collab != null && f == false) {
			System.out.println ("PixSetCollaboration(false)");
			this.RemoveControlValuesListener(collab);
			this.RemoveNewSceneListener(collab);
			this.RemoveHotLinkPreviewListener(collab);
			this.RemoveMaskValueListener(collab);
			// Sends "o" before stopping the thread; sendMessage drops it if no connection was ever
			// made.
			collab.sendMessage("o");
			collab.stop();
			collab = null;
		}
	}

	/**
	 * Calls the page's JavaScript function OnMessage with the message as its only argument; a null
	 * message is ignored.
	 */
	public void CreateMessageEvent (String message) {
		if (message != null) {
			JSObject win = this.getWindow();
			win.call ("OnMessage", new Object[] {message});
		}
	}

} //class Panorama
