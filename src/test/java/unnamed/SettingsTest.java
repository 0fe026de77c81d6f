/*
 * Serves feed XML from an in-memory map through a local HttpServer, which the JVM uses as its HTTP
 * proxy, so the program's feed requests reach this server whatever host they name. Each test puts
 * one feed body in the map and runs one Settings update against the seeded stores. It then checks
 * removals, which dated records replace stored ones, additions, record counts and the query string
 * the server recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Settings' feeds, served by a local server that the JVM reaches as its HTTP proxy. */
public class SettingsTest {
	/**
	 * The three times are in ascending order. A record dated OLD leaves the stored one unchanged,
	 * while one dated NEW replaces it or is added.
	 */
	static final String OLD = "2026-11-01T10:00:00", SEED = "2026-12-01T10:00:00", NEW = "2027-01-10T10:00:00";
	/**
	 * Maps a request path to the body served for it.
	 */
	static final Map<String, String> feeds = new HashMap<>();
	static HttpServer server;
	static String query;

	@BeforeClass
	public static void serveFeeds() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Keeps the query of the latest request. It is null when the request carries none.
			query = exchange.getRequestURI().getQuery();
			byte[] body = feeds.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// These standard properties route java.net HTTP connections through the given host and
		// port. They are cleared again after the class.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	RecordDatabase db;

	/** The stores as the program's start opened and seeded them. */
	@Before
	public void start() {
		App.ready();
		db = AppGlobals.database;
	}

	/**
	 * Each builder emits one feed element with an id, a changedate and the child elements that the
	 * update reads. The removed builder emits only an id and remove="true".
	 */
	static String artist(int id, String date, String name, int stage) {
		return "<artist id=\"" + id + "\" changedate=\"" + date + "\"><artistname>" + name + "</artistname><bio>b</bio><stage>" + stage
				+ "</stage><timestart>2027-07-17T18:00:00</timestart><timeend>2027-07-17T19:00:00</timeend></artist>";
	}

	static String poi(int id, String date, String name) {
		return "<item id=\"" + id + "\" changedate=\"" + date + "\"><name>" + name + "</name><image/><descriptiontext>d</descriptiontext>"
				+ "<coordinates>10,10;20,10;20,20</coordinates><poitype>1</poitype><priority>9</priority></item>";
	}

	static String page(int id, String date, String title) {
		return "<page id=\"" + id + "\" changedate=\"" + date + "\"><title>" + title
				+ "</title><descriptiontext>&lt;div&gt;" + title + "&lt;/div&gt;</descriptiontext></page>";
	}

	static String stage(int id, String date, String name) {
		return "<stage id=\"" + id + "\" changedate=\"" + date + "\"><stagename>" + name + "</stagename><descriptiontext>d</descriptiontext>"
				+ "<priority>" + id + "</priority><coordinates>1,1;9,1;9,9</coordinates></stage>";
	}

	static String removed(String tag, int id) {
		return "<" + tag + " id=\"" + id + "\" remove=\"true\"/>";
	}

	@Test
	public void updatesArtists() throws Exception {
		AppGlobals.dataLoader.stageIndex = null; // a later run: rebuilt from the saved stages
		feeds.put("/xml/lineup.php", "<artists>" + removed("artist", 101) + artist(102, NEW, "Renamed", 1)
				+ artist(103, OLD, "Stale", 1) + artist(131, NEW, "Newcomer", 2) + "</artists>");
		Settings.updateArtists(DateUtils.parse(SEED).getTime());
		// The since time is sent as sincedate, in the same text form as SEED.
		assertEquals("sincedate=" + SEED, query);
		assertNull(db.findArtist(101));
		// Only artists change, so the eight seeded pois remain.
		assertEquals(8, db.loadPois().size());
		assertEquals("Renamed", db.findArtist(102).name);
		assertEquals("Lowtide Choir", db.findArtist(103).name);
		Artist added = db.findArtist(131);
		// The feed's stage value 2 resolves to the stored stage with id 2. A start on 17 July is
		// day 2 of the schedule that opens on 16 July.
		assertEquals(2, db.readStage(added.stageIndex).id);
		assertEquals(2, added.day);
		// Thirty seeded artists, minus 101, plus 131, leave thirty.
		assertEquals(30, db.loadArtists().size());
	}

	@Test
	public void updatesPois() throws Exception {
		feeds.put("/xml/poi.php", "<pois>" + removed("item", 8) + poi(1, NEW, "Renamed") + poi(2, OLD, "Stale")
				+ poi(9, NEW, "Ice Cream") + "</pois>");
		Settings.updatePois(0);
		// A since time of 0 sends no query at all.
		assertNull(query);
		assertNull(db.findPoi(8));
		assertEquals("Renamed", db.findPoi(1).name);
		assertEquals("Bramblewick Bakery", db.findPoi(2).name);
		assertEquals(3, db.findPoi(9).pointX.length);
		// Eight pois, minus 8, plus 9, leave eight.
		assertEquals(8, db.loadPois().size());
	}

	@Test
	public void updatesPages() throws Exception {
		feeds.put("/xml/pages.php", "<pages>" + removed("page", 2) + page(1, NEW, "Renamed") + page(3, OLD, "Stale")
				+ page(4, NEW, "Lost and found") + "</pages>");
		Settings.updatePages(DateUtils.parse(SEED).getTime());
		// The pages feed also asks for show_css=0, ahead of sincedate.
		assertEquals("show_css=0&sincedate=" + SEED, query);
		assertNull(db.findPage(2));
		// The escaped div in the feed is stored as real markup.
		assertEquals("<div>Renamed</div>", db.findPage(1).content);
		assertEquals("Camping", db.findPage(3).title);
		assertEquals("Lost and found", db.findPage(4).title);
		assertEquals(3, db.loadPages().size());
	}

	@Test
	public void updatesStages() throws Exception {
		feeds.put("/xml/stages.php", "<stages>" + removed("stage", 4) + stage(1, NEW, "Renamed") + stage(5, NEW, "Pier")
				+ "</stages>");
		Settings.updateStages(0);
		assertNull(db.findStage(4));
		assertEquals("Renamed", db.findStage(1).name);
		// The coordinates "1,1;9,1;9,9" give x values 1, 9 and 9, so index 1 holds 9.
		assertEquals(9, db.findStage(5).pointX[1]);
		// Four stages, minus 4, plus 5, leave four.
		assertEquals(4, db.countStages());
	}
}
