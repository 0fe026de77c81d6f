package unnamed;

/**
 * Lays a popup out through its animation, which says where its bars go.
 */
public final class PopupLayout extends Layout {
	public static final PopupLayout INSTANCE = new PopupLayout();

	public void layout(Component c) {
		((PopupBox) c).getBarsLayout().layout(c);
	}

	public int preferredWidth(Component c) {
		return ((PopupBox) c).getBarsLayout().preferredWidth(c);
	}

	public int preferredHeight(Component c, int width) {
		return ((PopupBox) c).getBarsLayout().preferredHeight(c, width);
	}
}
