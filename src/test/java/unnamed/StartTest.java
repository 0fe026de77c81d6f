package unnamed;

import static org.junit.Assert.*;

import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

/** The start: first run seeds behind the loading popup and asks to update; the main screen; a later start. */
public class StartTest {
	@Test
	public void firstRunSeedsTheStoresAndAsksToUpdateAndTheMainScreenTakesKeys() {
		App.ready();
		assertTrue(App.asked);
		// "no" on the second soft key closed the question and nothing is fetched
		assertNull(App.popup());
		assertNull(MainController.instance.getSyncPopup());
		assertEquals(30, AppGlobals.database.loadArtists().size());
		assertEquals(4, AppGlobals.database.loadStages().size());
		assertEquals(3, AppGlobals.database.loadNews().size());
		assertEquals(8, AppGlobals.database.loadPois().size());
		assertEquals(3, AppGlobals.database.loadPages().size());

		assertTrue(App.text(App.focused()).contains("News"));
		App.key(2);
		assertTrue(App.text(App.focused()).contains("Artists"));

		// a later start opens the stores as they are: nothing is seeded twice
		MainController.instance.start();
		assertNull(App.popup());
		assertEquals(30, AppGlobals.database.loadArtists().size());
	}

	@Test
	public void theMainScreenLaidOutByTwoThreadsAtOnceEndsAsOneLayoutLeavesIt() throws Exception {
		App.ready();
		Form form = App.screen();
		form.layout();
		int y = form.getLastChild().getY();
		for (int i = 0; i < 200; i++) {
			CyclicBarrier start = new CyclicBarrier(2);
			Thread other = new Thread(() -> {
				await(start);
				form.layout();
			});
			other.start();
			await(start);
			form.layout();
			other.join();
			assertEquals(y, form.getLastChild().getY());
		}
	}

	private static void await(CyclicBarrier barrier) {
		try {
			barrier.await();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
