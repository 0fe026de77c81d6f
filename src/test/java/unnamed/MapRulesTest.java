/*
 * Tests the map's groundwork with the program running: polygon hit tests, how keys, drags and
 * double taps scroll and zoom a 2048-square map in a 176x220 view, and the tile cache. Map fields
 * are read by name through MapTest.get.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** What the map rests on: polygon hit tests, scroll and zoom clamping, the tile cache. */
public class MapRulesTest {
	@Test
	public void polygonsHitInsideTheirEdges() {
		// an L: the notch at the top right is outside
		Polygon l = new Polygon(new int[] { 0, 20, 20, 10, 10, 0 }, new int[] { 0, 0, 10, 10, 20, 20 });
		assertTrue(l.containsPoint(15, 5));
		assertTrue(l.containsPoint(5, 15));
		assertFalse(l.containsPoint(15, 15));
		assertFalse(l.containsPoint(25, 5));
		// a slanted edge is cut where it lies at the point's height
		Polygon t = new Polygon(new int[] { 0, 100, 0 }, new int[] { 0, 0, 100 });
		// The slanted edge runs from (100,0) to (0,100), so at y 50 it lies at x 50: 49 is inside,
		// 51 outside.
		assertTrue(t.containsPoint(49, 50));
		assertFalse(t.containsPoint(51, 50));
	}

	static MapScreen map() {
		App.ready();
		MapScreen map = new MapScreen();
		map.setAttribute("mapwidth", "2048");
		map.setAttribute("mapheight", "2048");
		map.setBounds(0, 0, 176, 220);
		map.layout();
		return map;
	}

	static void keys(MapScreen map, int key, int times) {
		for (int i = 0; i < times; i++) {
			map.handleKey((byte) 10, key);
		}
	}

	/**
	 * Moving the pointer by minus the offset scrolls the view by plus it.
	 */
	static void drag(MapScreen map, int dx, int dy) {
		map.handlePointer((byte) 20, 100, 100);
		map.handlePointer((byte) 22, 100 - dx, 100 - dy);
		map.handlePointer((byte) 23, 100 - dx, 100 - dy);
	}

	static void doubleTap(MapScreen map, int x, int y) {
		map.handlePointer((byte) 21, x, y);
		map.handlePointer((byte) 21, x, y);
	}

	static void at(MapScreen map, int zoom, int scrollX, int scrollY) throws Exception {
		assertEquals(zoom, MapTest.get(map, "zoom"));
		assertEquals(scrollX, MapTest.get(map, "scrollX"));
		assertEquals(scrollY, MapTest.get(map, "scrollY"));
	}

	@Test
	public void scrollStopsAtTheMapEdgesAndTheCursorGoesOnToTheScreenEdge() throws Exception {
		MapScreen map = map();
		keys(map, 1, 5);
		// At zoom 2 the map is 1024 square, so scroll runs from 0 to 1024-176 = 848 across and
		// 1024-220 = 804 down.
		at(map, 2, 0, 0);
		assertEquals(0, MapTest.get(map, "cursorY"));
		// down brings the cursor back to the middle before the view scrolls
		keys(map, 2, 6);
		assertEquals(110, MapTest.get(map, "cursorY"));
		at(map, 2, 0, 25);
		keys(map, 8, 40);
		at(map, 2, 1024 - 176, 25);
		assertEquals(176, MapTest.get(map, "cursorX"));
		drag(map, -100, 5000);
		// 848 less 100 gives 748 across; 5000 down clamps at 804.
		at(map, 2, 1024 - 176 - 100, 1024 - 220);
		drag(map, -5000, -5000);
		at(map, 2, 0, 0);
	}

	@Test
	public void zoomKeepsTheTappedPointAndClampsToTheMap() throws Exception {
		MapScreen map = map();
		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		doubleTap(map, 100, 50);
		// The tapped map point (100,50) doubles to (200,100) at zoom 1; less the tap that gives
		// scroll (100,50).
		at(map, 1, 100, 50);
		doubleTap(map, 100, 100);
		// At zoom 1 the tap covers map point (200,150), which halves to (100,75); less the tap
		// that is (0,-25), clamped to (0,0).
		at(map, 2, 0, 0);
		drag(map, 5000, 5000);
		at(map, 2, 1024 - 176, 1024 - 220);
		doubleTap(map, 10, 10);
		// From (848,804) the tap covers (858,814), doubled to (1716,1628) and less the tap.
		at(map, 1, 2 * (1024 - 176 + 10) - 10, 2 * (1024 - 220 + 10) - 10);
		drag(map, 5000, 5000);
		doubleTap(map, 0, 0);
		at(map, 2, 1024 - 176, 1024 - 220);
		// the taps' timers end their threads
		Thread.sleep(200);
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
	}

	@Test
	public void theCacheLoadsATileOnceScalesItAndEvictsTheOldest() throws Exception {
		App.ready();
		int[] refreshes = { 0 };
		TileCache cache = new TileCache(2, 2);
		cache.listener = () -> refreshes[0]++;
		cache.requestTile(0, 0);
		// The repeat is skipped because the key is already requested, so only one refresh follows.
		cache.requestTile(0, 0);
		App.waitFor(() -> cache.getTile(0, 0) != null);
		Thread.sleep(50);
		assertEquals(1, refreshes[0]);
		assertEquals(128, cache.getTile(0, 0).getWidth());
		assertEquals(128, cache.getTile(0, 0).getHeight());
		Thread.sleep(5);
		// Run here rather than on a thread; the sleeps give each tile a later cache time, so (0,0)
		// is the oldest when the third tile overflows the two slots.
		new TileLoader(cache, 1, 0).run();
		Thread.sleep(5);
		new TileLoader(cache, 2, 0).run();
		assertNull(cache.getTile(0, 0));
		assertNotNull(cache.getTile(1, 0));
		assertNotNull(cache.getTile(2, 0));
		// an evicted tile can be asked for again; a missing image caches nothing
		cache.requestTile(0, 0);
		App.waitFor(() -> cache.getTile(0, 0) != null);
		new TileLoader(cache, 9, 9).run();
		assertEquals(2, cache.tiles.size());
		// column 12 row 3 is not column 1 row 23
		new TileLoader(cache, 12, 3).run();
		assertNotNull(cache.getTile(12, 3));
		assertNull(cache.getTile(1, 23));
	}
}
