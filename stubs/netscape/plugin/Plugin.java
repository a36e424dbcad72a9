package netscape.plugin;

import host.PageWindow;
import netscape.javascript.JSObject;

/**
 * Stand-in for the browser's plug-in class (the browser is not rebuilt here): it hands the plug-in
 * the page's window and says whether the browser still runs it. Its first use loads the native
 * viewer stand-in, stubs/viewer.c (libviewer on java.library.path).
 */
public class Plugin
{
	static
	{
		System.loadLibrary("viewer");
	}

	JSObject window = new PageWindow();
	// the browser sets it to false when it stops running the plug-in
	public boolean active = true;

	public JSObject getWindow()
	{
		return window;
	}

	public boolean isActive()
	{
		return active;
	}
}
