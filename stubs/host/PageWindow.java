package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import netscape.javascript.JSObject;

/**
 * Stand-in for the page's window that the browser hands the plug-in: prints and keeps each
 * expression it is asked to eval and each function it is asked to call, with its arguments.
 */
public class PageWindow extends JSObject
{
	public final List<String> kept = new ArrayList<>();

	public Object eval(String expr)
	{
		return keep(expr);
	}

	public Object call(String function, Object... args)
	{
		return keep(function + Arrays.asList(args));
	}

	Object keep(String s)
	{
		System.out.println("page window: " + s);
		kept.add(s);
		return null;
	}

	// the plug-in uses none of these
	public Object getMember(String name)
	{
		return null;
	}

	public void setMember(String name, Object value)
	{
	}

	public void removeMember(String name)
	{
	}

	public Object getSlot(int index)
	{
		return null;
	}

	public void setSlot(int index, Object value)
	{
	}
}
