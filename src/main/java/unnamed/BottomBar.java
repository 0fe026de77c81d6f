package unnamed;

/**
 * A popup's bar with its menu items side by side.
 */
final class BottomBar extends Component {
	BottomBar(PopupBox popup, String id) {
		super("bottombar");
		setAttribute("id", id);
	}

	public final Layout createLayout() {
		return new AnchoredLayout(true, Anchor.CENTER);
	}
}
