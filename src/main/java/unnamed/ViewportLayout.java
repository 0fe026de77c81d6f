package unnamed;

/**
 * Lays the children out in a viewport: in a row (horizontal) or a column at their preferred
 * size, so that they may reach past its end and be scrolled. A scroll bar goes along its edge by
 * its layout data, over the content, and a TabScroller is placed by its scroll offsets.
 */
public final class ViewportLayout extends Layout {
	private final boolean horizontal;
	private final Anchor align;

	public ViewportLayout(boolean horizontal, Anchor align) {
		this.horizontal = horizontal;
		this.align = align;
	}

	public void layout(Component c) {
		Insets p = c.getInsets();
		int x = p.left, y = p.top;
		int w = c.getWidth() - p.left - p.right;
		int h = c.getHeight() - p.top - p.bottom;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			Object data = ch.getAttribute("layout-data");
			if (!ch.isVisible() || data == LayoutConstants.HORIZONTAL_DATA || data == LayoutConstants.VERTICAL_DATA) {
				continue;
			}
			if (ch instanceof TabScroller) {
				Attribute state = (Attribute) c;
				if (state.horizontal) {
					state.contentHeight = h;
				} else {
					state.contentWidth = w;
				}
				((TabScroller) ch).offsetBy(x, y);
			} else if (horizontal) {
				int cw = ch.getPreferredWidth();
				int chh = Math.min(h, ch.getPreferredHeight(cw));
				ch.setBounds(x, y + align.verticalOffset(h, chh), cw, chh);
				ch.layout();
				x += cw;
			} else {
				int chh = ch.getPreferredHeight(w);
				ch.setBounds(x, y, w, chh);
				ch.layout();
				y += chh;
			}
		}
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch instanceof ScrollBarItem && ch.isVisible()) {
				layoutBar(c, (ScrollBarItem) ch, (Attribute) c, p);
			}
		}
	}

	/**
	 * A scroll bar along its edge; its length is the share of the content that the viewport
	 * shows, clamped by updateLength.
	 */
	private static void layoutBar(Component c, ScrollBarItem bar, Attribute state, Insets p) {
		int size = Component.DEFAULT_SCROLL.width;
		if (state.horizontal) {
			state.fullWidth = c.getWidth();
			state.fixedWidth = p.left + p.right;
			int track = state.fullWidth - state.fixedWidth;
			bar.length = state.contentWidth > state.viewportWidth ? Math.max(size, track * state.viewportWidth / state.contentWidth) : track;
			bar.setBounds(p.left, c.getHeight() - p.bottom - size, track, size);
		} else {
			state.fullHeight = c.getHeight();
			state.fixedHeight = p.top + p.bottom;
			int track = state.fullHeight - state.fixedHeight;
			bar.length = state.contentHeight > state.viewportHeight ? Math.max(size, track * state.viewportHeight / state.contentHeight) : track;
			bar.setBounds(c.getWidth() - p.right - size, p.top, size, track);
		}
		bar.updateLength();
		bar.layout();
	}

	public int preferredWidth(Component c) {
		if (!horizontal) {
			return widest(c);
		}
		Insets p = c.getInsets();
		int w = p.left + p.right;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible() && !(ch instanceof ScrollBarItem)) {
				w += ch.getPreferredWidth();
			}
		}
		return w;
	}

	public int preferredHeight(Component c, int width) {
		Insets p = c.getInsets();
		int h = 0;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible() && !(ch instanceof ScrollBarItem)) {
				int chh = ch.getPreferredHeight(width - p.left - p.right);
				h = horizontal ? Math.max(h, chh) : h + chh;
			}
		}
		return h + p.top + p.bottom;
	}
}
