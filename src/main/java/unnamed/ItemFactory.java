package unnamed;

/**
 * Makes the component for a tag of a screen's XML; null for a tag it does not know.
 */
public class ItemFactory {
	public Component createItem(String type) {
		// The tag is compared with equals on a constant, so a null type falls through every branch
		// to null instead of throwing.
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
		} else if ("menu".equals(type) || "dismissable".equals(type)) {
			// Dismissable keeps the tag it was given, so "menu" and "dismissable" make the same
			// class and differ only in their tag.
			return new Dismissable(type);
		} else if ("radiogroup".equals(type)) {
			return new RadioGroup();
		} else if ("radiobutton".equals(type)) {
			return new RadioButton(type);
		} else if ("choice".equals(type)) {
			return new ChoiceScreen();
		} else if ("tabs".equals(type)) {
			return new Screen();
		} else if ("tabitem".equals(type)) {
			return new TabItem();
		} else if ("scrollpane".equals(type)) {
			// The result of setScrollPane is what gets returned as the component.
			return new Attribute().setScrollPane();
		} else if ("gauge".equals(type)) {
			return new Gauge();
		} else if ("buttonwidget".equals(type)) {
			return new ButtonWidget();
		} else if ("mapview".equals(type)) {
			return new MapView();
		} else if ("layoutcontainer".equals(type)) {
			return new LayoutContainer();
		} else if ("layoutdata".equals(type)) {
			// These two take the panel from ActionDispatcher.getCurrent() at the moment of
			// creation, so that panel must already be set.
			return new LayoutDataAttribute(ActionDispatcher.getCurrent().currentPanel, type, false);
		} else if ("viewitem".equals(type)) {
			return new ViewItem(ActionDispatcher.getCurrent().currentPanel, type);
		}
		// Unknown tags end here, and callers must allow for null.
		return null;
	}
}
