package unnamed;

/**
 * A row of a list that fires its action.
 */
public class ListItem extends Event {
	public ListItem(String tag) {
		super(tag);
	}

	public String getBaseTagName() {
		return "listitem";
	}
}
