package unnamed;

/**
 * A menu: a menu item whose menu items open in a MenuPopup when it is activated. An entry without
 * menu items of its own fires its action and closes the menus it is in.
 */
public class Dismissable extends MenuItem {
	private MenuPopup popup;

	public Dismissable(String tag) {
		super(tag);
	}

	/**
	 * Menu items go into the popup; the label stays on the menu itself.
	 */
	public Component addChild(Component c) {
		if (c instanceof MenuItem) {
			if (popup == null) {
				popup = new MenuPopup(this);
			}
			return popup.addChild(c);
		}
		return super.addChild(c);
	}

	/**
	 * Opens the popup, or fires the action and hides the menus when there is none.
	 */
	public boolean activate() {
		if (popup != null) {
			if (!ActionDispatcher.getCurrent().isShown(popup)) {
				ActionDispatcher.getCurrent().push(popup);
			}
			return true;
		}
		super.activate();
		hide();
		return true;
	}

	/**
	 * Closes this menu's popup and the popups opened from it.
	 */
	public void dismiss() {
		if (popup != null && ActionDispatcher.getCurrent().isShown(popup)) {
			for (Component c = popup.getFirstChild(); c != null; c = c.next) {
				if (c instanceof Dismissable) {
					((Dismissable) c).dismiss();
				}
			}
			popup.detach();
		}
	}

	/**
	 * Closes the whole tree of menus this one belongs to.
	 */
	public void hide() {
		if (parent instanceof MenuPopup && ((MenuPopup) parent).owner != null) {
			((MenuPopup) parent).owner.hide();
		} else {
			dismiss();
		}
	}
}
