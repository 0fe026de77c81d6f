package unnamed;

/**
 * Fetches the festival feeds: what changed since each feed's last update, or everything, then
 * closes the controller's loading popup and stops its animation.
 */
final class SyncWorker implements Runnable {
	/** the time store's ids of the four feeds */
	static final int STAGES = 1, ARTISTS = 2, POIS = 3, PAGES = 4;

	private final MainController host;
	private final boolean all;

	SyncWorker(MainController host, boolean all) {
		this.host = host;
		this.all = all;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		try {
			Settings.updateStages(since(STAGES));
			AppGlobals.database.saveTime(now, STAGES);
			Settings.updateArtists(since(ARTISTS));
			AppGlobals.database.saveTime(now, ARTISTS);
			Settings.updatePois(since(POIS));
			AppGlobals.database.saveTime(now, POIS);
			Settings.updatePages(since(PAGES));
			AppGlobals.database.saveTime(now, PAGES);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		PopupBox popup = host.getSyncPopup();
		if (popup != null) {
			popup.cleanupWhenRemoved = true;
			popup.detach();
		}
		if (host.getAnimationTask() != null) {
			host.getAnimationTask().cancel();
		}
	}

	private long since(int feed) {
		return all ? 0 : AppGlobals.database.getTimeFor(feed);
	}
}
