package unnamed;

/**
 * Keeps the focus within a container: the chain of its focusable components in document order,
 * the focused one, and the routing of key and pointer events to it.
 */
public class FocusManager {
	protected final Component container;
	public boolean focusLoop;
	protected Component firstItem;
	private Component focused;

	public FocusManager(Component container, boolean focusLoop) {
		this.container = container;
		this.focusLoop = focusLoop;
	}

	public final Component getFocused() {
		return focused;
	}

	/**
	 * Moves the focus, sending focus events 31 to the old and 30 to the new component.
	 */
	public final void setFocus(Component c) {
		if (c == focused) {
			return;
		}
		Component old = focused;
		focused = c;
		if (old != null) {
			old.handleFocusEvent((byte) 31);
		}
		if (c != null) {
			c.handleFocusEvent((byte) 30);
		}
	}

	/**
	 * Rebuilds the focus chain from the container's tree.
	 */
	final void buildChain() {
		firstItem = null;
		Component[] last = new Component[1];
		collect(container, last);
	}

	private void collect(Component c, Component[] last) {
		if (!c.isVisible()) {
			return;
		}
		if (c != container && c.isFocusable() && c.getFocusManager() == this) {
			c.nextItem = null;
			c.prevItem = last[0];
			if (last[0] == null) {
				firstItem = c;
			} else {
				last[0].nextItem = c;
			}
			last[0] = c;
		}
		for (Component ch = c.child; ch != null; ch = ch.next) {
			collect(ch, last);
		}
	}

	public final void focusFirst() {
		buildChain();
		setFocus(firstItem);
	}

	/**
	 * Focuses the first item when nothing usable has the focus.
	 */
	public final void ensureFocus() {
		if (focused == null || !focused.isFocusable() || focused.getFocusManager() != this) {
			focusFirst();
		}
	}

	public final void activate() {
		ensureFocus();
	}

	/**
	 * Moves the focus forward or back from the given component, or from the focused one.
	 * Returns false when no other item can take it.
	 */
	public final boolean moveFocus(boolean forward, Component from) {
		buildChain();
		Component start = from != null ? from : focused;
		Component target;
		if (start == null || (start.nextItem == null && start.prevItem == null && start != firstItem)) {
			target = firstItem;
		} else {
			target = forward ? start.nextItem : start.prevItem;
			if (target == null && focusLoop) {
				target = forward ? firstItem : last();
			}
		}
		if (target == null || target == focused) {
			return false;
		}
		setFocus(target);
		return true;
	}

	private Component last() {
		Component c = firstItem;
		while (c != null && c.nextItem != null) {
			c = c.nextItem;
		}
		return c;
	}

	/**
	 * The focused component and its ancestors get the key first; up and down, left and right then
	 * move the focus, and a form scrolls when the focus cannot move.
	 */
	public boolean handleKey(byte type, int key) {
		for (Component c = focused; c != null; c = c.parent) {
			if (c.handleKey(type, key)) {
				return true;
			}
			if (c == container) {
				return handleUnhandled(type, key);
			}
		}
		if (focused == null && container.handleKey(type, key)) {
			return true;
		}
		return handleUnhandled(type, key);
	}

	protected boolean handleUnhandled(byte type, int key) {
		if (type == 10 || type == 12) {
			if (key == 1 || key == 2 || key == 4 || key == 8) {
				if (moveFocus(key == 2 || key == 8, null)) {
					return true;
				}
				if (container instanceof Form && (key == 1 || key == 2)) {
					return ((Form) container).scrollBy(key == 2 ? 1 : -1);
				}
			}
		}
		return false;
	}

	/** the component that took the last press */
	private Component pressed;

	/**
	 * Hands a pointer event, in screen coordinates, to the deepest component under it and then to
	 * its ancestors; drags and the release go to the component that took the press, wherever they
	 * are. Returns false when the point is outside the container.
	 */
	public boolean handlePointer(byte type, int x, int y) {
		int ox = 0, oy = 0;
		for (Component c = container; c != null; c = c.parent) {
			ox += c.getX();
			oy += c.getY();
		}
		Component target = container.componentAt(x - ox, y - oy);
		if ((type == 22 || type == 23) && pressed != null) {
			target = pressed;
		}
		if (type == 20 || type == 23) {
			pressed = null;
		}
		if (target == null) {
			return false;
		}
		for (Component c = target; c != null; c = c.parent) {
			if (c.handlePointer(type, x, y)) {
				if (type == 20) {
					pressed = c;
				}
				return true;
			}
			if (c == container) {
				break;
			}
		}
		return true;
	}

	/**
	 * The nearest Attribute above the component, or null.
	 */
	public static Attribute findAttribute(Component c) {
		for (Component p = c.parent; p != null; p = p.parent) {
			if (p instanceof Attribute) {
				return (Attribute) p;
			}
		}
		return null;
	}
}
