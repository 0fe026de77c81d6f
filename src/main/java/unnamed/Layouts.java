/*
 * Gives every visible child the same inner area, so the children overlap. The preferred width is
 * the widest child and the preferred height the tallest, each plus insets.
 */
package unnamed;

/**
 * Shared layout instances. DEFAULT gives every child the whole inner area.
 */
public final class Layouts extends Layout {
	public static final Layout DEFAULT = new Layouts();

	public void layout(Component c) {
		Insets p = c.getInsets();
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				ch.setBounds(p.left, p.top, c.getWidth() - p.left - p.right, c.getHeight() - p.top - p.bottom);
				ch.layout();
			}
		}
	}

	public int preferredWidth(Component c) {
		return widest(c);
	}

	public int preferredHeight(Component c, int width) {
		Insets p = c.getInsets();
		int h = 0;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				// Each child is measured at the inner width it will get in layout.
				h = Math.max(h, ch.getPreferredHeight(width - p.left - p.right));
			}
		}
		return h + p.top + p.bottom;
	}
}
