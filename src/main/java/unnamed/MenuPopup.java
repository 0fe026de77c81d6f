/*
 * Popup container for menu entries, tied to a Dismissable owner, with its own FocusKeyHandler that
 * is activated when the popup is shown. When refreshed while attached, it dismisses each
 * Dismissable child and lays itself out again.
 */
package unnamed;

public final class MenuPopup extends Component {
	final Dismissable owner;
	final Position placement;
	private final FocusManager focusManager;

	public MenuPopup(Dismissable owner) {
		super("menupopup");
		this.owner = owner;
		this.placement = new Position(null, -1, -1);
		this.focusManager = new FocusKeyHandler(this, this, true);
	}

	public final FocusManager getFocusManager() {
		return this.focusManager;
	}

	public final Placement getPlacement() {
		return this.placement;
	}

	public final void onRefresh() {
		if(this.parent == null) return;
		for(Component ch = this.getFirstChild(); ch != null; ch = ch.next)
			if(ch instanceof Dismissable) ((Dismissable) ch).dismiss();
		relayout();
	}

	protected final void onShow(Component component) {
		this.focusManager.activate();
	}
}
