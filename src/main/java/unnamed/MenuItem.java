package unnamed;

/**
 * An entry of a menu or of a popup's bar.
 */
public class MenuItem extends Button {
	public MenuItem(String tag) {
		super(tag);
	}

	public String getBaseTagName() {
		return "menuitem";
	}
}
