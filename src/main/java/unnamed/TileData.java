package unnamed;

/**
 * One part of a style rule's selector: an id, a class, a tag and states; parent is the part
 * before it, which an ancestor must match.
 */
public final class TileData {
	public String id;
	public boolean hasId;
	public String styleClass;
	public boolean hasStyleClass;
	public String tagName;
	public boolean hasTagName;
	public String[] states;
	public boolean hasStates;
	public TileData parent;

	/**
	 * Reads one part such as "event", ".favoriteNowName", "#title" or "listitem:hover".
	 */
	public TileData(String part, TileData parent) {
		this.parent = parent;
		int colon = part.indexOf(':');
		if (colon != -1) {
			Tokenizer t = new Tokenizer(part.substring(colon + 1), ":");
			states = new String[t.countTokens()];
			for (int i = 0; i < states.length; i++) {
				states[i] = t.nextToken();
			}
			hasStates = true;
			part = part.substring(0, colon);
		}
		if (part.startsWith("#")) {
			id = part.substring(1);
			hasId = true;
		} else if (part.startsWith(".")) {
			styleClass = part.substring(1);
			hasStyleClass = true;
		} else if (part.length() > 0) {
			tagName = part.toLowerCase();
			hasTagName = true;
		}
	}
}
