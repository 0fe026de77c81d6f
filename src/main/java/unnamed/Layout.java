package unnamed;

/**
 * Places a component's children within its bounds and measures what they need.
 */
public abstract class Layout {
	public abstract void layout(Component c);

	public abstract int preferredWidth(Component c);

	public abstract int preferredHeight(Component c, int width);

	/**
	 * The widest child plus the padding.
	 */
	static int widest(Component c) {
		int w = 0;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (ch.isVisible()) {
				w = Math.max(w, ch.getPreferredWidth());
			}
		}
		Insets p = c.getInsets();
		return w + p.left + p.right;
	}
}
