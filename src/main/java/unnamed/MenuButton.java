package unnamed;

/**
 * One of a popup's two menu items, on a soft key.
 */
final class MenuButton extends MenuItem {
	private final PopupBox popup;

	MenuButton(PopupBox popup, String id, boolean first) {
		super("menubutton");
		this.popup = popup;
		setAttribute("id", id);
	}

	/**
	 * Closes the popup, then fires the action with the popup as "#this".
	 */
	public final boolean activate() {
		popup.cleanupWhenRemoved = true;
		popup.detach();
		if (action != null) {
			ActionDispatcher.dispatch(ActionDispatcher.createAction(action, popup));
		}
		return true;
	}
}
