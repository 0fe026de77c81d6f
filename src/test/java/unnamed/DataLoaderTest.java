package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The first run's seeding from the bundled files, as the program runs it. */
public class DataLoaderTest {
	@Test
	public void seededArtistsKnowTheirStageRecordDayAndTime() {
		App.ready();
		RecordDatabase db = AppGlobals.database;
		Vector artists = db.loadArtists();
		for (int i = 0; i < artists.size(); i++) {
			Artist a = (Artist) artists.elementAt(i);
			// stageIndex names the saved stage record of the artist's stage id
			assertEquals(a.stageId, db.readStage(a.stageIndex).id);
		}
		Artist first = db.findArtist(101);
		assertEquals("The Paper Herons", first.name);
		assertEquals(1, first.day);
		assertEquals("FRI", first.weekday);
		assertEquals("16:00-17:30", first.timeLabel);
		Artist last = db.findArtist(130);
		assertEquals(3, last.day);
		assertEquals("SUN", last.weekday);
	}
}
