/*
 * Drives the running program through key presses, taps and named actions, then reads screen texts,
 * component trees and database records to check news, the artist list and its stars, favourites
 * grouped by day, stage line-ups, and the information, manual and credits screens. The helpers
 * walk a component tree through its child and next links, read the artistId attribute of a row,
 * and read the image a Picture holds through reflection. The tests step back through the screens
 * with backToMain, which asserts that the main screen is reached at the end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** News, artists, favourites, stages and the information screens through the running program; back down to the main screen. */
public class SectionsTest {
	/** The components of a type under c, in document order. */
	static <T> List<T> all(Component c, Class<T> type) {
		// Depth-first walk: each component is added before its own descendants, so the list
		// follows document order. A match is still searched, so matches nested inside matches are
		// found as well.
		List<T> found = new ArrayList<>();
		for (Component ch = c.child; ch != null; ch = ch.next) {
			if (type.isInstance(ch)) {
				found.add(type.cast(ch));
			}
			found.addAll(all(ch, type));
		}
		return found;
	}

	static int artistId(Component row) {
		// The row must contain a component named artistId that is an Attribute with a numeric
		// value. Otherwise the cast or the parse throws.
		return Integer.parseInt(((Attribute) row.getComponent("artistId")).getValue());
	}

	static Object image(Component picture) {
		try {
			// The image field is not reachable from here without setAccessible. Reflection
			// failures become an AssertionError, so callers need no throws clause.
			java.lang.reflect.Field f = Picture.class.getDeclaredField("image");
			f.setAccessible(true);
			return f.get(picture);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void backToMain() {
		// Presses the key again for as long as the current screen's back action is "back". It
		// stops at the first screen with any other back action, which must be the main screen
		// holding "Update everything".
		while (App.screen().backAction.equals("back")) {
			App.key(32);
		}
		assertTrue(App.text(App.screen()).contains("Update everything"));
	}

	@Test
	public void newsNewestFirstAndAnItemWithItsDateTextAndLink() {
		App.ready();
		App.action("news");
		String list = App.text(App.screen());
		// A smaller index means higher on the screen, so newer dates must come first. The whole
		// text is the failure message.
		assertTrue(list, list.indexOf("12/12\nFULL LINE-UP") < list.indexOf("20/11\nTICKETS ON SALE"));
		assertTrue(list.indexOf("TICKETS ON SALE") < list.indexOf("5/10\nFIRST NAMES ANNOUNCED"));
		// Opens the first item, which is the newest.
		App.key(16);
		String item = App.text(App.screen());
		assertTrue(item, item.startsWith("FULL LINE-UP\n12/12\nAll thirty acts"));
		assertTrue(item.contains("http://festival-feed.example/news/3"));
		App.key(32);
		assertTrue(App.text(App.screen()).contains("TICKETS ON SALE"));
		backToMain();
	}

	@Test
	public void artistsAlphabeticalAProfileAndItsStarFromListTouchKeysAndProfile() {
		App.ready();
		App.action("artists");
		List<String> names = new ArrayList<>();
		for (Attribute a : all(App.screen(), Attribute.class)) {
			names.add(AppGlobals.database.getArtist(Integer.parseInt(a.getValue())).name.toLowerCase());
		}
		List<String> sorted = new ArrayList<>(names);
		// Sorting with null uses the natural order of the names, which were lowercased above, so
		// the check ignores case.
		sorted.sort(null);
		assertEquals(30, names.size());
		assertEquals(sorted, names);

		// touch row, scrolled to the end: a tap on the last row's Fav button sets the star in front
		// of the row; a tap on the title reaches nothing below it
		Object on = ActionDispatcher.loadImage("favorite_on.png"), off = ActionDispatcher.loadImage("favorite_off.png");
		Form list = App.screen();
		// Sixty presses are more than the thirty rows, so the list ends on its last row, which is
		// then in view.
		for (int i = 0; i < 60; i++) {
			App.key(2);
		}
		List<ListItem> rows = all(list, ListItem.class);
		Component row = rows.get(rows.size() - 1);
		int id = artistId(row);
		// The star is the first child of the first child of the row's grandparent, that is the
		// picture placed in front of the row.
		Component star = row.parent.parent.child.child;
		// The tap runs on the event thread, where the screen's components are changed.
		App.onEventThread(() -> ToolkitTest.tap(all(row, PictureButtonItem.class).get(0)));
		assertTrue(AppGlobals.database.getArtist(id).isFavorite());
		assertSame(on, image(star));
		// A tap at the top of the screen hits only the title and must leave the list open.
		App.onEventThread(() -> MapTest.tap(60, 2));
		assertSame(list, App.screen());

		// a tap on its name opens the profile: stage, day and time, the star; tracked
		List<Label> labels = all(row, Label.class);
		// The row's last label is the artist name, and a tap on it opens the profile.
		App.onEventThread(() -> ToolkitTest.tap(labels.get(labels.size() - 1)));
		String profile = App.text(App.screen());
		assertTrue(profile, profile.startsWith("WREN ALDER\nMeadow Stage\nSUN 22:00-23:30\n"));
		assertTrue(Analytics.events.lastElement().toString().endsWith("Artist=Wren Alder"));
		assertSame(on, image(App.screen().getComponent("favIcon")));
		// In the profile the key clears the star in the database and in the profile's own icon.
		// Going back shows the cleared star on the list row, and opening the profile again still
		// shows it cleared.
		App.key(16);
		assertFalse(AppGlobals.database.getArtist(id).isFavorite());
		assertSame(off, image(App.screen().getComponent("favIcon")));
		App.key(32);
		assertSame(off, image(star));
		App.key(16);
		assertSame(off, image(App.screen().getComponent("favIcon")));
		App.key(32);
		backToMain();

		// keys: left or right on a row of the key screen toggles its star
		DefaultBinding model = new DefaultBinding();
		model.add("artistList", new ArtistDataSource(AppGlobals.database.getArtist(id)));
		Form keys = ActionDispatcher.createScreen("artist_list.xml", model);
		Component keyRow = keys.getComponent("artistId").parent;
		keyRow.handleKey((byte) 10, 8);
		assertTrue(AppGlobals.database.getArtist(id).isFavorite());
		// In this layout the star is the first child three levels above the artistId attribute.
		assertSame(on, image(keys.getComponent("artistId").parent.parent.parent.child));
		keyRow.handleKey((byte) 10, 4);
		assertFalse(AppGlobals.database.getArtist(id).isFavorite());
	}

	@Test
	public void favouritesByDayWithStateAndTimeLeftAndRemoved() {
		App.ready();
		// the last act of day 3, one of day 2, one earlier on day 3
		int[] ids = { 30, 21, 11 };
		for (int id : ids) {
			Artist a = AppGlobals.database.getArtist(id);
			a.setFavorite(true);
			AppGlobals.database.updateArtist(a);
		}
		App.action("favorites");
		List<FavListItem> rows = all(App.screen(), FavListItem.class);
		assertEquals(3, rows.size());
		String text = App.text(App.screen());
		// The positions of the day headings in the text decide each act's group. A name lies
		// between "Day 2" and "Day 3" exactly when its act is on day 2.
		int day2 = text.indexOf("Day 2"), day3 = text.indexOf("Day 3");
		for (int i = 0; i < 3; i++) {
			Artist a = AppGlobals.database.getArtist(artistId(rows.get(i)));
			int at = text.indexOf(a.name.toUpperCase());
			assertEquals(a.day == 2, at > day2 && at < day3);
			Label name = all(rows.get(i), Label.class).get(1);
			// The first label holds the time left. Its form, digits, a point, one digit and "d",
			// means every act is at least a day away.
			assertEquals("favoriteFutureName", name.getStyleClasses()[0]);
			assertTrue(all(rows.get(i), Label.class).get(0).getText().matches("\\d+\\.\\dd"));
		}
		assertTrue(AppGlobals.database.getArtist(artistId(rows.get(1))).startTime < AppGlobals.database.getArtist(artistId(rows.get(2))).startTime);

		// left key drops the focused row; un-starring from the profile drops the next
		int removed = artistId(App.focused());
		App.key(4);
		assertFalse(AppGlobals.database.getArtist(removed).isFavorite());
		assertEquals(2, all(App.screen(), FavListItem.class).size());
		// The first press opens the profile of the row now focused, and the second clears its
		// star. Going back leaves one row.
		App.key(16);
		App.key(16);
		assertSame(ActionDispatcher.loadImage("favorite_off.png"), image(App.screen().getComponent("favIcon")));
		App.key(32);
		assertEquals(1, all(App.screen(), FavListItem.class).size());
		backToMain();
	}

	@Test
	public void stagesLineUpsPerDayLeftAndRightWrapAndBackReturnsToTheList() {
		App.ready();
		App.action("stages");
		String list = App.text(App.screen());
		assertTrue(list, list.startsWith("MEADOW STAGE\nLIGHTHOUSE\nBIRCH TENT\nCELLAR CLUB"));
		App.key(16);
		String[] order = { "Meadow Stage", "Lighthouse", "Birch Tent", "Cellar Club", "Meadow Stage" };
		for (int i = 0; i < order.length; i++) {
			StageInfo stage = (StageInfo) App.screen().binding;
			assertEquals(order[i], stage.stage.name);
			int rows = 0;
			// After the first child, the screen's children alternate between a day label and a
			// container of rows, so the loop steps two at a time. The day number starts at index 4
			// of the label text.
			for (Component c = App.screen().child.next; c != null; c = c.next.next) {
				int day = Integer.parseInt(((Label) c).getText().substring(4));
				for (Component row = c.next.child; row != null; row = row.next, rows++) {
					Artist a = AppGlobals.database.getArtist(artistId(row));
					assertEquals(stage.stage.rowId, a.stageIndex);
					assertEquals(day, a.day);
				}
			}
			assertTrue(rows > 5);
			// The right key moves to the next stage. The fifth entry, Meadow Stage again, shows
			// that it wraps from the last stage to the first.
			App.key(8);
		}
		// After the loop the fifth right press has shown Lighthouse. Two left presses go to Meadow
		// Stage and then wrap back to Cellar Club.
		App.key(4);
		App.key(4);
		assertEquals("Cellar Club", ((StageInfo) App.screen().binding).stage.name);
		App.key(32);
		assertTrue(App.text(App.screen()).startsWith("MEADOW STAGE\nLIGHTHOUSE"));
		backToMain();
	}

	@Test
	public void infoPracticalPagesInPartsManualPagesAndCredits() {
		App.ready();
		App.action("info");
		App.key(16);
		for (ListItem row : all(App.screen(), ListItem.class)) {
			// Runs the page action for the CAMPING row directly, as if it had been chosen.
			if (App.text(row).equals("CAMPING\n")) {
				App.action("page", row);
			}
		}
		String[] parts = { "The campsite opens", "Gas stoves", "Lockers" };
		for (int i = 0; i < 3; i++) {
			assertTrue(App.text(App.screen()).startsWith(parts[i]));
			// The focused next-part link is an Attribute on the first two parts only. The third
			// part is the last and has none.
			assertEquals(i < 2, App.focused() instanceof Attribute);
			App.key(16);
		}
		App.key(32);
		App.key(32);
		App.key(32);
		App.key(32);
		App.key(2);
		App.key(16);
		// Pages 1 to 7 of the manual each have a visible link that leads to the next page. On page
		// 8 the second child is hidden.
		for (int page = 1; page < 8; page++) {
			assertTrue(App.focused().isVisible());
			App.key(16);
		}
		assertTrue(App.text(App.screen()).startsWith("MAP\n"));
		assertFalse(App.screen().child.next.isVisible());
		// Seven back presses go from page 8 to page 1.
		for (int page = 8; page > 1; page--) {
			App.key(32);
		}
		assertTrue(App.text(App.screen()).startsWith("The following is a list"));
		App.key(32);
		App.key(2);
		App.key(16);
		assertEquals("Festival guide for phones.\n", App.text(App.screen()));
		backToMain();
	}
}
