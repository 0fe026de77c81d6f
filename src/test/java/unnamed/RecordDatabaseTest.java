package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The record stores as the program opened and seeded them. */
public class RecordDatabaseTest {
	RecordDatabase db;

	/** The stores as the program's start opened and seeded them. */
	@Before
	public void start() {
		App.ready();
		db = AppGlobals.database;
	}

	@Test
	public void savesAndLoadsNews() {
		int seeded = db.loadNews().size();
		for (int id = 91; id <= 92; id++) {
			NewsItem n = new NewsItem();
			n.id = id;
			n.date = 1000L * id;
			n.title = "Title " + id;
			n.body = "Body " + id;
			n.url = "http://news.example/" + id;
			db.saveNews(n);
		}
		assertEquals(seeded + 2, db.loadNews().size());
		NewsItem read = db.findNews(92);
		assertEquals(92000L, read.date);
		assertEquals("Body 92", read.body);
		assertEquals("http://news.example/92", read.url);
		db.deleteNews(92);
		assertEquals(seeded + 1, db.loadNews().size());
	}

	@Test
	public void answersTheControllersArtistQueries() {
		Artist fav = db.findArtist(105);
		fav.setFavorite(true);
		db.updateArtist(fav);
		Vector active = db.loadFavoriteArtists();
		assertEquals(1, active.size());
		assertEquals(fav.name, ((Artist) active.elementAt(0)).name);
		// stage record 1 holds three artists a day; day 2 has ten artists, three of them on stage 1
		assertEquals(9, db.loadArtistsByStage(1).size());
		assertEquals(6, db.loadArtistsByStage(3).size());
		assertEquals(10, db.loadArtistsByDay(2).size());
		assertEquals(3, db.loadArtistsByStageAndDay(1, 2).size());
	}

	@Test
	public void answersTheControllersStagePoiAndPageQueries() {
		assertEquals(4, db.loadStages().size());
		ArtistItem stage = db.findStageByPriority(3);
		assertEquals("Birch Tent", stage.name);
		assertEquals(4, stage.pointX.length);
		assertEquals(750, stage.pointX[1]);
		// eight pois, two of them named alike: one per name; partners (type 0) one per name
		assertEquals(7, db.loadUniquePois().size());
		assertEquals(3, db.loadActivePois(0).size());
		PoiRecord child = db.findPoi(4);
		assertEquals(3, child.groupId);
		assertEquals("Kestrel Bikes", db.findPoi(child.groupId).name);
		assertEquals("http://festival-feed.example/logos/lumosolar.jpg", db.findPoi(1).imageUrl);
		Page page = db.readPage(db.findPage(1).rowId);
		assertEquals("Getting there", page.title);
		assertTrue(page.content.startsWith("<div><strong>By train</strong><br/>"));
		assertEquals(4, page.content.split("</div>").length);
	}

	@Test
	public void keepsOneTimePerFeed() {
		assertEquals(-1L, db.getTimeFor(1));
		db.saveTime(100L, 1);
		db.saveTime(300L, 2);
		db.saveTime(200L, 1);
		assertEquals(200L, db.getTimeFor(1));
		assertEquals(300L, db.getTimeFor(2));
	}
}
