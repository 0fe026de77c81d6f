package unnamed;

/**
 * Makes the component for a tag of a screen's XML; null for a tag it does not know.
 */
public class ItemFactory {
	public Component createItem(String type) {
		if ("screen".equals(type) || "form".equals(type)) {
			return new Form();
		} else if ("label".equals(type) || "text".equals(type)) {
			return new Label();
		} else if ("picture".equals(type)) {
			return new Picture();
		} else if ("event".equals(type)) {
			return new Event("event");
		} else if ("button".equals(type)) {
			return new Button("button");
		} else if ("listitem".equals(type)) {
			return new ListItem("listitem");
		} else if ("menuitem".equals(type)) {
			return new MenuItem("menuitem");
		} else if ("attribute".equals(type)) {
			return new Attribute();
		} else if ("list".equals(type)) {
			return new ItemList();
		} else if ("popupbox".equals(type)) {
			return new PopupBox();
		}
		return null;
	}
}
