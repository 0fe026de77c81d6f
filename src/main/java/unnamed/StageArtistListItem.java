package unnamed;

public final class StageArtistListItem extends ListItem {
	public StageArtistListItem() {
		super("stageartistlistitem");
	}

	public final boolean handleKey(byte key, int type) {
		// Types 4 and 8 with key 10 or 12 send stageLeft or stageRight instead. The cast assumes
		// the current controller is a MainController.
		if(type == 4 && (key == 10 || key == 12)) {
			MainController mainController = (MainController)ActionDispatcher.getCurrent().getController();
			mainController.handleMessage("stageLeft", null);
			return true;
		}
		if(type == 8 && (key == 10 || key == 12)) {
			MainController mainController = (MainController)ActionDispatcher.getCurrent().getController();
			mainController.handleMessage("stageRight", null);
			return true;
		}
		return super.handleKey(key, type);
	}
}
