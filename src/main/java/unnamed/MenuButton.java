package unnamed;

/**
 * One of a popup's two menu items, on a soft key: it fires its action, then closes the popup.
 */
final class MenuButton extends MenuItem {
	private final PopupBox popup;
	final boolean first;

	MenuButton(PopupBox popup, String id, boolean first) {
		super("menubutton");
		this.popup = popup;
		this.first = first;
		setAttribute("id", id);
	}

	public final boolean handleBack() {
		popup.cleanupWhenRemoved = true;
		popup.detach();
		super.handleBack();
		return true;
	}
}
