package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The first run's seeding from the bundled files, as the program runs it. */
public class DataLoaderTest {
	@Test
	public void seededArtistsKnowTheirStageRecordDayAndTime() {
		App.ready();
		RecordDatabase db = AppGlobals.display;
		Vector artists = db.loadStages();
		for (int i = 0; i < artists.size(); i++) {
			Artist a = (Artist) artists.elementAt(i);
			// stageIndex names the saved stage record of the artist's stage id
			assertEquals(a.kind, db.readArtist(a.stageIndex).id);
		}
		Artist first = db.findStage(101);
		assertEquals("The Paper Herons", first.name);
		assertEquals(1, first.priority);
		assertEquals("FRI", first.link);
		assertEquals("16:00-17:30", first.timeLabel);
		Artist last = db.findStage(130);
		assertEquals(3, last.priority);
		assertEquals("SUN", last.link);
	}
}
