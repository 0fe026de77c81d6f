/*
 * Key handling for a popup: for event types 10 or 12 with key codes 32 or 64, keys the focus
 * manager leaves unhandled activate the popup's matching menu item, and every key is reported as
 * handled.
 */
package unnamed;

final class KeyInputHandler extends FocusManager {

	/**
	 * The popup whose menu items take the soft keys.
	 */
	private PopupBox popup;

	/**
	 * Constructor.
	 */
	KeyInputHandler(PopupBox popup, Component container, boolean b) {
		super(container, false);
		this.popup = popup;
	}
	
	public final boolean handleKey(byte type, int keyCode) {
		MenuItem menuItem;
		if (!super.handleKey(type, keyCode)) {
			switch (type) {
			case 10:
			case 12:
				if (keyCode == 32 || keyCode == 64) {
					if ((menuItem = popup.getMenuItemForKey(keyCode)) != null) {
						menuItem.activate();
					}
					return true;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}	
}
