/*
 * Lays out and measures a component's children as a row or a column. In a row, x starts at the
 * anchor's offset for the narrower of the inner width and the preferred content width; each
 * visible child gets its preferred width, cut to the room left, and is centred vertically. The
 * last child in the chain takes all the remaining width. In a column, children stack downward,
 * each at most the inner width and placed across it by the anchor.
 */
package unnamed;

/**
 * Lines the children up in a row (horizontal) or a column, aligned by the anchor; in a row the
 * last child takes the width the others leave.
 */
public final class AnchoredLayout extends Layout {
	private final boolean horizontal;
	private final Anchor align;

	public AnchoredLayout(boolean horizontal, Anchor align) {
		this.horizontal = horizontal;
		this.align = align;
	}

	public void layout(Component c) {
		Insets p = c.getInsets();
		int w = c.getWidth() - p.left - p.right;
		int h = c.getHeight() - p.top - p.bottom;
		if (horizontal) {
			// preferredWidth includes the insets, so subtracting them leaves only the children's
			// widths for the anchor to offset within w.
			int x = p.left + align.horizontalOffset(w, Math.min(w, preferredWidth(c) - p.left - p.right));
			for (Component ch = c.child; ch != null; ch = ch.next) {
				if (ch.isVisible()) {
					// With an inner width of 100 and no left padding, a first child preferring 30
					// gets 30, and the last child gets the remaining 70.
					int cw = ch.next == null ? Math.max(0, p.left + w - x) : Math.min(ch.getPreferredWidth(), p.left + w - x);
					int chh = Math.min(h, ch.getPreferredHeight(cw));
					ch.setBounds(x, p.top + (h - chh) / 2, cw, chh);
					ch.layout();
					x += cw;
				}
			}
		} else {
			int y = p.top;
			for (Component ch = c.child; ch != null; ch = ch.next) {
				if (ch.isVisible()) {
					int cw = Math.min(w, ch.getPreferredWidth());
					int chh = ch.getPreferredHeight(cw);
					ch.setBounds(p.left + align.horizontalOffset(w, cw), y, cw, chh);
					ch.layout();
					y += chh;
				}
			}
		}
	}

	public int preferredWidth(Component c) {
		if (!horizontal) {
			return widest(c);
		}
		Insets p = c.getInsets();
		int w = p.left + p.right;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				w += ch.getPreferredWidth();
			}
		}
		return w;
	}

	public int preferredHeight(Component c, int width) {
		Insets p = c.getInsets();
		int h = 0;
		int left = width - p.left - p.right;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				if (horizontal) {
					// Splits the width the same way layout does, so a row's height is its tallest
					// child at the width it will actually get.
					int cw = ch.next == null ? Math.max(0, left) : Math.min(ch.getPreferredWidth(), left);
					h = Math.max(h, ch.getPreferredHeight(cw));
					left -= cw;
				} else {
					h += ch.getPreferredHeight(Math.min(left, ch.getPreferredWidth()));
				}
			}
		}
		return h + p.top + p.bottom;
	}
}
