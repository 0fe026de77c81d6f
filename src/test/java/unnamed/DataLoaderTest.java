package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class DataLoaderTest {
	@Test
	public void seedsEveryStoreFromTheBundledFiles() throws Exception {
		RecordDatabase db = Rms.seeded();
		assertEquals(4, db.countArtists());
		assertEquals(30, db.loadStages().size());
		assertEquals(8, db.loadPois().size());
		assertEquals(3, db.loadPages().size());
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
