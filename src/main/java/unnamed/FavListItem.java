/*
 * Lets a list row carry a second action: the onfavorite action fires on key event type 10 with key
 * 4 or 8, and every other attribute or key goes to ListItem.
 */
package unnamed;

/**
 * A list row whose left and right keys fire its favourite action.
 */
public final class FavListItem extends ListItem {
	private String favoriteAction;

	public FavListItem() {
		super("favlistitem");
	}

	public boolean setAttribute(String name, String value) {
		if ("onfavorite".equals(name)) {
			favoriteAction = value;
			return true;
		}
		return super.setAttribute(name, value);
	}

	public final boolean handleKey(byte type, int key) {
		// Returning true stops the key before the focus manager, so these keys do not move the
		// focus off a row that has a favourite action; without one they pass on.
		if (type == 10 && (key == 4 || key == 8) && favoriteAction != null) {
			ActionDispatcher.dispatch(ActionDispatcher.createAction(favoriteAction, this));
			return true;
		}
		return super.handleKey(type, key);
	}
}
