/*
 * Stand-in for the analytics service, which is not rebuilt: it records the events it is given,
 * prints them, and sends nothing anywhere.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Analytics {
	/** the events tracked so far, as "name key=value ..." */
	public static final Vector events = new Vector();

	public static void trackEvent(String name, Hashtable params) {
		StringBuffer sb = new StringBuffer(name);
		for (Enumeration e = params.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			sb.append(' ').append(key).append('=').append(params.get(key));
		}
		events.addElement(sb.toString());
		System.out.println("analytics: " + sb);
	}
}
