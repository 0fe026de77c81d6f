package unnamed;

/**
 * Shared layouts of widgets with a bar. DEFAULT lays a gauge's bar across its inner width, as
 * tall as the bar wants and placed by the anchor of the gauge's bar placement; the bar paints the
 * filled part itself.
 */
public final class Styles extends Layout {
	public static final Layout DEFAULT = new Styles();

	public void layout(Component c) {
		Insets p = c.getInsets();
		int w = c.getWidth() - p.left - p.right;
		int h = c.getHeight() - p.top - p.bottom;
		Anchor align = ((Gauge) c).barPlacement.align;
		for (Component ch = c.child; ch != null; ch = ch.next) {
			int chh = Math.min(h, ch.getPreferredHeight(w));
			ch.setBounds(p.left, p.top + align.verticalOffset(h, chh), w, chh);
			ch.layout();
		}
	}

	public int preferredWidth(Component c) {
		return Layouts.DEFAULT.preferredWidth(c);
	}

	public int preferredHeight(Component c, int width) {
		return Layouts.DEFAULT.preferredHeight(c, width);
	}
}
