package unnamed;

/**
 * A column whose children take the width their size policy gives them, at their placement's
 * anchor. With explicit layout its ConditionalViewItems bring a Position of their own instead of
 * a shared placement.
 */
public final class LayoutContainer extends Component {
	boolean explicitLayout;
	private ConditionalViewItem fill, natural;

	public LayoutContainer() {
		super("layoutcontainer");
	}

	public boolean setAttribute(String name, String value) {
		if ("explicit".equals(name)) {
			explicitLayout = FrameTicker.parseBoolean(value);
			relayout();
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * "fill" and "natural" are its filled and its unfilled ConditionalViewItem, made when first
	 * looked up.
	 */
	public Component getChildById(String id) {
		if ("fill".equals(id)) {
			if (fill == null) {
				addChild(fill = new ConditionalViewItem(this, id, true));
			}
			return fill;
		}
		if ("natural".equals(id)) {
			if (natural == null) {
				addChild(natural = new ConditionalViewItem(this, id, false));
			}
			return natural;
		}
		return super.getChildById(id);
	}

	protected void layoutContent() {
		Insets p = getInsets();
		int w = getWidth() - p.left - p.right;
		int y = p.top;
		for (Component c = child; c != null; c = c.next) {
			if (c.isVisible()) {
				int cw = c.getSizePolicy().width(c, w);
				int h = c.getPreferredHeight(cw);
				Object data = c.getAttribute("layout-data");
				Anchor align = data instanceof Position && ((Position) data).align != null ? ((Position) data).align : Anchor.UNFILLED;
				c.setBounds(p.left + align.horizontalOffset(w, cw), y, cw, h);
				c.layout();
				y += h;
			}
		}
	}
}
