package unnamed;

public final class MenuPopup extends Component {
	final Dismissable owner;
	final Position popupCommand;
	private final FocusManager menuContent;

	public MenuPopup(Dismissable o) {
		super("menupopup");
		this.owner = o;
		this.popupCommand = new Position(null, -1, -1);
		this.menuContent = new FocusKeyHandler(this, this, true);
	}

	public final FocusManager getFocusManager() {
		return this.menuContent;
	}

	public final Placement getPlacement() {
		return this.popupCommand;
	}

	/**
	 * Does nothing while detached. Dismissable children are dismissed before the relayout.
	 */
	public final void onRefresh() {
		if(this.parent == null) return;
		for(Component ch = this.getFirstChild(); ch != null; ch = ch.next)
			if(ch instanceof Dismissable) ((Dismissable) ch).dismiss();
		relayout();
	}

	/**
	 * Activates the menu content without the superclass behaviour.
	 */
	protected final void onShow(Component component) {
		this.menuContent.activate();
	}
}
