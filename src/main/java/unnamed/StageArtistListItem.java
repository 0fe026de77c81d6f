/*
 * List item that intercepts two key codes and sends stage navigation messages to the current
 * controller, consuming those keys by returning true. All other input goes to ListItem.
 */
package unnamed;

public final class StageArtistListItem extends ListItem {
	public StageArtistListItem() {
		super("stageartistlistitem");
	}

	public final boolean handleKey(byte type, int key) {
		// Keys 4 and 8 with type 10 or 12 send stageLeft or stageRight instead.
		if(key == 4 && (type == 10 || type == 12)) {
			ActionDispatcher.getCurrent().getController().handleMessage("stageLeft", null);
			return true;
		}
		if(key == 8 && (type == 10 || type == 12)) {
			ActionDispatcher.getCurrent().getController().handleMessage("stageRight", null);
			return true;
		}
		return super.handleKey(type, key);
	}
}
