package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The map and the points of interest and partners, through the running program. */
public class MapTest {
	static int get(MapScreen map, String name) throws Exception {
		java.lang.reflect.Field f = MapScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(map);
	}

	static void tap(int x, int y) {
		ActionDispatcher.getCurrent().handlePointer((byte) 20, x, y);
		ActionDispatcher.getCurrent().handlePointer((byte) 23, x, y);
		ActionDispatcher.getCurrent().handlePointer((byte) 21, x, y);
	}

	static void drag(int x, int y, int toX, int toY) {
		ActionDispatcher.getCurrent().handlePointer((byte) 20, x, y);
		ActionDispatcher.getCurrent().handlePointer((byte) 22, toX, toY);
		ActionDispatcher.getCurrent().handlePointer((byte) 23, toX, toY);
	}

	/** Drags in steps that stay on the screen. */
	static void scroll(int dx, int dy) {
		while (dx != 0 || dy != 0) {
			int sx = Math.max(-170, Math.min(170, dx)), sy = Math.max(-210, Math.min(210, dy));
			drag(88 + sx / 2, 110 + sy / 2, 88 + sx / 2 - sx, 110 + sy / 2 - sy);
			dx -= sx;
			dy -= sy;
		}
	}

	static MapScreen map() {
		return (MapScreen) App.screen().getComponent("map");
	}

	/** Waits for a screen other than the given one and returns its label texts. */
	static String next(Form from) {
		App.waitFor(() -> App.screen() != from);
		return App.text(App.screen());
	}

	@Test
	public void theMapScrollsOpensStagesAndPoisSwitchesZoomAndIsFreedOnBack() throws Exception {
		App.ready();
		Form main = App.screen();
		App.action("map");
		Form form = App.screen();
		MapScreen map = map();
		App.waitFor(() -> map.largeTileCache.getTile(1, 1) != null);
		drag(150, 180, 50, 80);
		App.key(2);
		assertEquals(100, get(map, "scrollX"));
		assertEquals(125, get(map, "scrollY"));

		// a tap on the first stage: its popup with the artists now and next, then its line-up
		tap(80, 125);
		App.waitFor(() -> App.popup() != null);
		String[] lines = App.text(App.popup()).split("\n");
		assertEquals("MEADOW STAGE", lines[0]);
		assertEquals("Line-up", lines[5]);
		App.key(64);
		next(form);
		assertNull(App.popup());
		App.key(256);
		assertSame(form, App.screen());

		// two taps within 500 ms switch to zoom 1 around the tapped point
		tap(88, 110);
		tap(88, 110);
		assertEquals(1, get(map, "zoom"));
		assertNull(App.popup());

		// a partner opens its detail, a food stand the food screen
		scroll(564, 460);
		tap(88, 110);
		assertTrue(next(form).contains("Lumo Solar"));
		App.key(256);
		scroll(0, 300);
		tap(160, 110);
		assertTrue(next(form).contains("Food is served here."));
		App.key(256);

		// back frees the map; the next visit loads it again
		App.key(256);
		assertSame(main, App.screen());
		assertNull(map.buffer);
		assertNull(map.poiLayers);
		App.action("map");
		assertNotSame(map, map());
		App.waitFor(() -> map().largeTileCache.getTile(1, 1) != null);
		App.key(256);
	}

	@Test
	public void poiListPartnerListDetailWebsiteAndShowOnMapFromEachPlace() throws Exception {
		App.ready();
		Form main = App.screen();
		App.action("poilist");
		assertEquals("Lumo Solar\nBramblewick Bakery\nKestrel Bikes\nNoodle Bar\nPizza Oven\nMain Bar\nWater Point\n",
				App.text(App.screen()));
		App.key(256);

		App.action("partnerList");
		Form list = App.screen();
		assertEquals("Lumo Solar\nBramblewick Bakery\nKestrel Bikes\n", App.text(list));
		App.key(2);
		App.key(16);
		Form detail = App.screen();
		assertTrue(App.text(detail).contains("Bramblewick Bakery"));
		// the website goes to the browser and is tracked as an outlink
		App.key(16);
		assertEquals("outlink Site=http://bramblewick.example/", Analytics.events.lastElement());
		// show on map from the partner list: the map goes on top, centred on the partner
		App.key(2);
		App.key(16);
		centredOn(1140, 980);
		// the partner tapped there, back twice: the map is closed, and show on map opens it anew
		Form shown = App.screen();
		tap(88, 110);
		assertTrue(next(shown).contains("Bramblewick Bakery"));
		App.key(256);
		App.key(256);
		assertSame(detail, App.screen());
		App.key(16);
		centredOn(1140, 980);
		App.key(256);
		assertSame(detail, App.screen());
		App.key(256);
		App.key(256);

		// from the map: the second bike stand shows its group's partner, and back on the map
		// it is centred on that one
		App.action("map");
		Form form = App.screen();
		App.action("poi", Integer.valueOf(4), "map");
		assertTrue(next(form).contains("Bike rental and repairs"));
		App.key(2);
		App.key(16);
		assertSame(form, App.screen());
		centredOn(250, 1840);
		App.key(256);

		// from the poi list
		App.action("poilist");
		App.key(16);
		App.key(2);
		App.key(2);
		App.key(16);
		centredOn(940, 930);
		App.key(256);
		App.key(256);
		App.key(256);
		assertSame(main, App.screen());
	}

	static void centredOn(int x, int y) throws Exception {
		MapScreen map = map();
		assertEquals(1, get(map, "zoom"));
		assertEquals(x - 88, get(map, "scrollX"));
		assertEquals(y - 110, get(map, "scrollY"));
	}
}
