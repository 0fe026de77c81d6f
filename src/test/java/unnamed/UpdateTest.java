package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

/** The update from the festival feed through the running program, against the feed server stand-in. */
public class UpdateTest {
	static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = FeedServer.start(0, new File("stubs/feedserver"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		App.ready();
	}

	/** Answers "yes" to the update question (everything: "sync") and waits for the loading popup to close. */
	static void update(boolean all) {
		if (all) {
			App.action("askUpdate", "all");
		} else {
			App.action("askUpdate");
		}
		App.key(64);
		assertNotNull(App.popup());
		App.waitFor(() -> App.popup() == null);
	}

	@Test
	public void updateBringsWhatChangedSinceTheLastUpdateAndSyncEverything() {
		RecordDatabase db = AppGlobals.database;
		// a favourite that the feed changes stays a favourite
		int id = db.findArtist(111).rowId;
		MainController.instance.showArtistDetail(id);
		App.action("toggleFavoriteFromDetail", String.valueOf(id));
		App.key(256);
		update(false);
		assertTrue(db.findArtist(111).favorite);
		assertEquals("Aster Vane", db.findArtist(131).name);
		assertEquals("Birch Hall", db.readStage(db.findArtist(131).stageIndex).name);
		assertEquals("Brine Orchestra & Choir", db.findArtist(111).name);
		assertNull(db.findArtist(130));
		assertEquals(30, db.loadArtists().size());
		assertEquals("Birch Hall", db.findStage(3).name);
		assertEquals("Noodle Kitchen", db.findPoi(5).name);
		assertEquals("Tickets and wristbands", db.findPage(2).title);

		// the next update asks only for what changed since: the feed's changes are not sent again
		Artist changed = db.findArtist(111);
		changed.name = "Brine Orchestra";
		changed.updateTime = DateUtils.parse("2026-12-01T10:00:00").getTime();
		db.updateArtist(changed);
		update(false);
		assertEquals("Brine Orchestra", db.findArtist(111).name);
		assertEquals(30, db.loadArtists().size());
		// "sync" fetches every entry
		update(true);
		assertEquals("Brine Orchestra & Choir", db.findArtist(111).name);

		// with the server gone the update fails quietly and the program goes on with what it had
		server.stop(0);
		update(false);
		assertEquals(30, db.loadArtists().size());
		App.key(2);
		assertTrue(App.text(App.focused()).contains("Artists"));
	}
}
