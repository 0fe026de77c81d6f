/*
 * Seeds the record stores on a first start behind a loading popup with an animated picture. It
 * checks which named stores exist, opens the database, parses bundled news XML into news records,
 * and asks the data loader for stages, artists, points of interest and pages. Afterward it removes
 * the popup, cancels the animation and sends the controller an askUpdate message, whether seeding
 * succeeded or not.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SyncTask implements Runnable {

	/**
	 * The main controller.
	 */
	private MainController host;

	/**
	 * Constructor.
	 */
	SyncTask(MainController host) {
		this.host = host;
	}

	/**
	 * A store is loaded only if it is absent from listRecordStores, so existing stores are never
	 * reloaded here. A DataException or IOException ends the remaining loads and deletes the stores.
	 */
	public final void run() {
		Component loadingPopup = ScreenFactory.loadScreen("loadingPopup.xml", null);
		(((Label)loadingPopup.getComponent("popupText"))).setText("First time, this may take a while.");
		Picture circle = (Picture)loadingPopup.getComponent("popupPicture");
		// The animation started here is cancelled through getAnimationTask at the end of run.
		this.host.startPopupAnimation(circle);
		PopupBox popup = ActionDispatcher.createPopup("sync", -1, loadingPopup, null, null, null, null, null);
		RecordDatabase db = AppGlobals.database;
		boolean newsStoreExists = false;
		boolean artistStoreExists = false;
		boolean stagesStoreExists = false;
		boolean poisStoreExists = false;
		boolean pagesStoreExists = false;
		boolean seeded = false;
		try {
			// Check which record stores already exist
			String[] recordStores = RecordStore.listRecordStores();
			if (recordStores != null) {
				for (int i = 0; i < recordStores.length; i++) {					
					if (recordStores[i].equals("news")) {
						newsStoreExists = true;
					}
					if (recordStores[i].equals("artist")) {
						artistStoreExists = true;
					}
					if (recordStores[i].equals("stages")) {
						stagesStoreExists = true;
					}
					if (recordStores[i].equals("pois")) {
						poisStoreExists = true;
					}
					if (recordStores[i].equals("pages")) {
						pagesStoreExists = true;
					}
				}
			}
			db.open();
			if (!newsStoreExists) {
				// Load the initial news items
				Vector items = new Vector();
				InputStream is = ActionDispatcher.openResource("data/news_db.xml");
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");
				XmlParser parser = new XmlParser();
				parser.setInput(reader);
				NewsItem item = null;
				boolean done = false;
				// Parser events: 1 end of document, 2 start tag, 3 end tag
				for (int eventType = parser.eventType; eventType != XmlParser.END_DOCUMENT && !done; eventType = parser.next()) {
					switch (eventType) {
					case XmlParser.START_TAG:
						String name = parser.name;
						// Tag names are compared in lower case, so ITEM and item both start a news
						// item.
						if (name.toLowerCase().equals("item")) {
							item = new NewsItem();
							// A missing or non-numeric id throws NumberFormatException, which
							// neither catch clause below handles.
							item.id = Integer.parseInt(parser.getAttribute(null, "id"));
							String remove = parser.getAttribute(null, "remove");
							if (remove != null && remove.equals("true")) {
								db.deleteNews(item.id);
								// Clearing item makes the following field tags and the closing
								// item tag skip this entry, so a removed item is not saved again;
								// the break leaves only the switch.
								item = null;
								break;
							}
							item.date = DateUtils.parse(parser.getAttribute(null, "changedate")).getTime();
						} else if (item != null) {
							// News item fields
							if ("title".equals(name.toLowerCase())) {
								item.title = parser.nextText();
							} else if ("url".equals(name.toLowerCase())) {
								item.url = parser.nextText();
							} else if ("body".equals(name.toLowerCase())) {
								item.body = parser.nextText();
							}
						}
						break;
					case XmlParser.END_TAG:
						name = parser.name;
						if (name.toLowerCase().equals("item") && item != null) {
							db.saveNews(item);
						} else if (name.toLowerCase().equals("news")) {
							// Stopping at the closing news tag ends the loop before the end of the
							// document is reached.
							done = true;
						}
						break;
					default:
						break;
					}
				}
				// The reader is closed only when parsing completes; an exception skips this line.
				reader.close();
			}
			if (!stagesStoreExists) {
				AppGlobals.dataLoader.loadStages();
			}
			if (!artistStoreExists) {
				// Load the artist items
				AppGlobals.dataLoader.loadArtists();
			}
			if (!poisStoreExists) {
				DataLoader.loadPois();
			}
			if (!pagesStoreExists) {
				DataLoader.loadPages();
			}
			// Reached only when every needed load finished without a DataException or IOException.
			seeded = true;
		} catch (DataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!seeded) {
			// Partly filled stores would pass for seeded ones, so they are all deleted and the next
			// start is a first run again.
			RecordStore[] stores = { db.newsStore, db.stageStore, db.artistStore, db.poiStore, db.timeStore, db.pageStore };
			String[] names = { "news", "stages", "artist", "pois", "time", "pages" };
			// Each store is closed and deleted in its own try, so one failure does not stop the
			// rest. Closing comes first because deleteRecordStore throws while the store is still
			// open. Stores and names are matched by position, and the time store is deleted even
			// though it is never checked above.
			for (int i = 0; i < stores.length; i++) {
				try {
					if (stores[i] != null) stores[i].closeRecordStore();
					RecordStore.deleteRecordStore(names[i]);
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
		// This teardown runs after both outcomes, so the popup is removed and the animation
		// stopped even when seeding failed.
		popup.cleanupWhenRemoved = true;
		popup.detach();
		this.host.getAnimationTask().cancel();
		host.handleMessage("askUpdate", null);
	}	
}
