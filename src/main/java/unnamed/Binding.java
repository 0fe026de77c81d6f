package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The values a screen or a list row shows: variables by name through getVariable, and lists of
 * item bindings per key, chained through their links. Lists that show a key are told of changes.
 */
public class Binding implements Linked {
	private Binding prev, next;
	private final Hashtable lists = new Hashtable();
	private final Vector views = new Vector();

	public final Object getAttribute(String name) {
		return getVariable(name);
	}

	/**
	 * The value of a variable; none here.
	 */
	protected Object getVariable(String name) {
		return null;
	}

	public final Linked getPrev() {
		return prev;
	}

	public final void setPrev(Linked linked) {
		prev = (Binding) linked;
	}

	public final Linked getNext() {
		return next;
	}

	public final void setNext(Linked linked) {
		next = (Binding) linked;
	}

	/**
	 * Appends an item to the list under key.
	 */
	public final void add(String key, Binding item) {
		NodeList list = (NodeList) lists.get(key);
		if (list == null) {
			list = new NodeList();
			lists.put(key, list);
		}
		list.add(item);
		for (int i = 0; i < views.size(); i++) {
			((ItemList) views.elementAt(i)).onItemAdded(key, item);
		}
	}

	/**
	 * The first item under key, or null.
	 */
	public final Binding get(String key) {
		NodeList list = (NodeList) lists.get(key);
		return list == null ? null : (Binding) list.first;
	}

	/**
	 * Drops the whole list under key.
	 */
	public final void remove(String key) {
		lists.remove(key);
		for (int i = 0; i < views.size(); i++) {
			((ItemList) views.elementAt(i)).onItemRemoved(key, null);
		}
	}

	/**
	 * Removes the item from the list under key.
	 */
	public final void removeItem(String key, Binding item) {
		NodeList list = (NodeList) lists.get(key);
		if (list != null && list.remove(item)) {
			for (int i = 0; i < views.size(); i++) {
				((ItemList) views.elementAt(i)).onItemRemoved(key, item);
			}
		}
	}

	final void addView(ItemList view) {
		views.addElement(view);
	}
}
