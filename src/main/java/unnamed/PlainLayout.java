package unnamed;

/**
 * Stacks the visible children top to bottom, each as wide as the container; a child with a
 * filling height takes what the others leave.
 */
public class PlainLayout extends Layout {
	public static final PlainLayout INSTANCE = new PlainLayout();

	public void layout(Component c) {
		Insets p = c.getInsets();
		int w = c.getWidth() - p.left - p.right;
		int used = 0;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible() && !ch.hasFillHeight()) {
				used += ch.getPreferredHeight(w);
			}
		}
		int y = p.top;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				int h = ch.hasFillHeight() ? Math.max(0, c.getHeight() - p.top - p.bottom - used) : ch.getPreferredHeight(w);
				ch.setBounds(p.left, y, w, h);
				ch.layout();
				y += h;
			}
		}
	}

	public int preferredWidth(Component c) {
		return widest(c);
	}

	public int preferredHeight(Component c, int width) {
		Insets p = c.getInsets();
		int h = p.top + p.bottom;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				h += ch.getPreferredHeight(width - p.left - p.right);
			}
		}
		return h;
	}
}
