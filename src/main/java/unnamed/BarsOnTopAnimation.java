/*
 * Stacks a component's children at full inner width down from the top inset. The last child goes
 * first when it is visible and is not the only child, and the others follow in order below it.
 * Preferred sizes come from PlainLayout.
 */
package unnamed;

/**
 * A popup's bottom bar, when it has one, above its content.
 */
public final class BarsOnTopAnimation extends Layout {
	public static final BarsOnTopAnimation INSTANCE = new BarsOnTopAnimation();

	public void layout(Component c) {
		Insets p = c.getInsets();
		int w = c.getWidth() - p.left - p.right;
		Component bar = c.getLastChild();
		int y = p.top;
		// A lone child counts as content, not as a bar.
		if (bar != null && bar != c.child && bar.isVisible()) {
			int h = bar.getPreferredHeight(w);
			bar.setBounds(p.left, y, w, h);
			bar.layout();
			y += h;
		}
		for (Component ch = c.child; ch != null && ch != bar; ch = ch.next) {
			int h = ch.getPreferredHeight(w);
			ch.setBounds(p.left, y, w, h);
			ch.layout();
			y += h;
		}
	}

	public int preferredWidth(Component c) {
		return PlainLayout.INSTANCE.preferredWidth(c);
	}

	public int preferredHeight(Component c, int width) {
		return PlainLayout.INSTANCE.preferredHeight(c, width);
	}
}
