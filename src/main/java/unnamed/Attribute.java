package unnamed;

/**
 * A value a row carries for the controller (hidden unless it has children), which fires its
 * action like any Event when it has one; also the scroll state of a scrolled content area.
 */
public final class Attribute extends Event {
	private String value;

	/** scroll state */
	public boolean horizontal;
	public int scrollX, scrollY;
	public int contentWidth, contentHeight;
	public int viewportWidth, viewportHeight;
	public int fullWidth, fullHeight, fixedWidth, fixedHeight;
	public int step;
	public boolean autoScroll, dirty;
	public Component viewport;

	public Attribute() {
		super("attribute");
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public boolean setAttribute(String name, String value) {
		if ("value".equals(name)) {
			this.value = value;
			return true;
		}
		return super.setAttribute(name, value);
	}

	public boolean canFocus() {
		return action != null && super.canFocus();
	}

	public int getPreferredHeight(int width) {
		return child == null ? 0 : super.getPreferredHeight(width);
	}

	public int getPreferredWidth() {
		return child == null ? 0 : super.getPreferredWidth();
	}

	/**
	 * Scrolls the focused item into view.
	 */
	public final void scrollIntoView(Component item, boolean notify) {
		int y = 0;
		for (Component c = item; c != null && c != this; c = c.parent) {
			y += c.getY();
		}
		if (y < scrollY) {
			scrollToY(y);
		} else if (viewportHeight > 0 && y + item.getHeight() > scrollY + viewportHeight) {
			scrollToY(y + item.getHeight() - viewportHeight);
		}
		if (notify) {
			invalidate();
		}
	}

	public final void scrollToX(int x) {
		scrollX = Math.max(0, Math.min(x, contentWidth - viewportWidth));
	}

	public final void scrollToY(int y) {
		scrollY = Math.max(0, Math.min(y, contentHeight - viewportHeight));
	}

	/**
	 * Shows the new scroll state.
	 */
	public final void apply() {
		invalidate();
	}

	public final void setThumbWidth(int width) {
		fixedWidth = width;
	}

	public final void setThumbHeight(int height) {
		fixedHeight = height;
	}

	/** the scrolled area when this is a scroll pane */
	private TabScroller scroller;

	/**
	 * Makes this a scroll pane, its own viewport: the children it gets go into a scrolled area,
	 * beside a scroll bar.
	 */
	final Attribute setScrollPane() {
		viewport = this;
		scroller = new TabScroller(this, "scroller");
		super.addChild(scroller);
		super.addChild(new ScrollBarItem(this, "scrollbar"));
		return this;
	}

	public Component addChild(Component c) {
		return scroller != null ? scroller.addChild(c) : super.addChild(c);
	}

	public Layout createLayout() {
		return scroller != null ? PANE_LAYOUT : super.createLayout();
	}

	private static final Layout PANE_LAYOUT = new ViewportLayout(false, Anchor.LEFT);

	/**
	 * A scroll pane scrolls a step at a time with up and down (left and right when horizontal)
	 * while it can.
	 */
	public boolean handleKey(byte type, int key) {
		if (scroller != null && (type == 10 || type == 12)) {
			int back = horizontal ? 4 : 1, forward = horizontal ? 8 : 2;
			if (key == back || key == forward) {
				int old = horizontal ? scrollX : scrollY;
				int to = old + (key == forward ? step : -step);
				if (horizontal) {
					scrollToX(to);
				} else {
					scrollToY(to);
				}
				if (old != (horizontal ? scrollX : scrollY)) {
					apply();
					return true;
				}
			}
		}
		return super.handleKey(type, key);
	}
}
