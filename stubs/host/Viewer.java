package host;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the browser's native panorama viewer (a renderer, not rebuilt here): stubs/viewer.c
 * hands it every native call of Panorama and Panoramix. Per plug-in instance it keeps the listeners
 * (objects, and names of those handed by name) and the view it is given, prints and keeps each call,
 * and lets the host do a user's action: fire() hands it to each kept listener through the plug-in's
 * own Send...ToListener. It never calls a listener on its own.
 */
public class Viewer
{
	static final Map<Object, Viewer> viewers = new HashMap<>();

	final Object plugin;
	final Map<String, List<Object>> listeners = new HashMap<>();
	final float[] view = new float[4];
	public final List<String> calls = new CopyOnWriteArrayList<>();

	Viewer(Object plugin)
	{
		this.plugin = plugin;
	}

	public static synchronized Viewer of(Object plugin)
	{
		return viewers.computeIfAbsent(plugin, Viewer::new);
	}

	// from stubs/viewer.c: the native method's name and its arguments
	static synchronized Object call(Object plugin, String name, Object[] args)
	{
		Viewer v = of(plugin);
		String call = name + Arrays.asList(args);
		System.out.println(plugin.getClass().getSimpleName() + " viewer: " + call);
		v.calls.add(call);
		if (name.startsWith("Add"))
			v.kept(name.substring(3)).add(args[0]);
		if (name.startsWith("Remove"))
			v.kept(name.substring(6)).remove(args[0]);
		if (name.equals("SetControlValues") || name.equals("SetView"))
			for (int i = 0; i < args.length; i++)
				v.view[i] = ((Number) args[i]).floatValue();
		int get = List.of("GetAzimuth", "GetElevation", "GetFieldOfView", "GetRoll").indexOf(name);
		return get < 0 ? null : (Object) v.view[get];
	}

	List<Object> kept(String kind)
	{
		return listeners.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	// a user's action, e.g. fire("ControlValues", pan, tilt, fov) for a drag
	public void fire(String kind, Object... args) throws ReflectiveOperationException
	{
		List<Object> kept;
		synchronized (Viewer.class)
		{
			kept = new ArrayList<>(kept(kind + "Listener"));
		}
		for (Object l : kept)
			for (Method m : plugin.getClass().getMethods())
				if (m.getName().equals("Send" + kind + "ToListener"))
				{
					List<Object> a = new ArrayList<>(List.of(args));
					a.add(0, l);
					m.invoke(plugin, a.toArray());
				}
	}
}
