package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The schedule: days, a day's timeline, its rows, positions, hit test and scroll limits. */
public class ScheduleTest {
	static Object field(Object o, String name) throws Exception {
		Field f = TimelineView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void aDayOpensItsTimelineWhoseBlocksOpenTheArtistAndBackReleasesIt() {
		App.ready();
		App.action("schedule");
		assertTrue(App.text(App.screen()).contains("Friday 16 July\nSaturday 17 July\nSunday 18 July"));
		Form days = App.screen();
		App.key(2);
		App.key(16);
		Form schedule = App.screen();
		TimelineView t = (TimelineView) schedule.getComponent("scheduleWidget");
		assertSame(t, App.focused());
		assertEquals(ActionDispatcher.getCurrent().getWidth(), t.getWidth());
		assertEquals(ActionDispatcher.getCurrent().getHeight(), t.getHeight());
		// hit tests read the block tops that a paint records; the emulator may not have painted yet
		t.paint(Image.createImage(t.getWidth(), t.getHeight()).getGraphics());
		// the cursor starts mid-screen at 14:29 on the second row; four steps right reach 15:00
		for (int i = 0; i < 4; i++) {
			App.key(8);
		}
		App.key(16);
		assertTrue(App.text(App.screen()).toLowerCase().contains("tindra vale"));
		App.key(256);
		assertSame(schedule, App.screen());
		assertSame(t, App.focused());
		App.key(256);
		assertSame(days, App.screen());
		assertNull(t.getParent());
	}

	@Test
	public void rowsPositionsHitsAndScrollLimits() throws Exception {
		App.ready();
		TimelineView t = new TimelineView(1);
		Vector rows = (Vector) field(t, "rows");
		// one row per stage in stage order, holding that stage's artists of day 1 in start order
		assertEquals(4, rows.size());
		long start = DateUtils.parse("2027-07-16T14:00:00").getTime();
		int count = 0;
		for (int i = 0; i < 4; i++) {
			StageGroup group = (StageGroup) rows.elementAt(i);
			assertEquals(i + 1, group.stage.priority);
			assertEquals(10 * 180, group.width);
			count += group.items.size();
			long last = 0;
			for (int j = 0; j < group.items.size(); j++) {
				EntryLabel label = (EntryLabel) group.items.elementAt(j);
				assertEquals(i + 1, label.item.stageIndex);
				assertEquals(1, label.item.day);
				assertTrue(label.item.startTime > last);
				last = label.item.startTime;
				// 180 pixels an hour from the first hour of the day
				assertEquals((label.item.startTime - start) * 180 / 3600000, label.start);
				assertEquals((label.item.endTime - label.item.startTime) * 180 / 3600000, label.width);
			}
		}
		assertEquals(10, count);
		// a time months before the day, as today is, falls far left of its hours, not on them
		java.lang.reflect.Method timeToX = TimelineView.class.getDeclaredMethod("timeToX", long.class);
		timeToX.setAccessible(true);
		assertTrue((Integer) timeToX.invoke(t, DateUtils.parse("2026-12-17T12:00:00").getTime()) < -180 * 24 * 200);

		t.setBounds(0, 0, 176, 220);
		t.layout();
		t.paint(Image.createImage(176, 220).getGraphics());
		List<Integer> picked = new ArrayList<Integer>();
		t.listener = id -> picked.add(id);
		// Kettle & Crow, 15:00-16:00 on the second row: x from 180 to 359, y from 122 to 175
		drag(t, 100, 0);
		tap(t, 79, 122);
		tap(t, 80, 175);
		tap(t, 100, 121);
		tap(t, 100, 176);
		drag(t, 100, 0);
		tap(t, 159, 122);
		tap(t, 160, 122);
		int kettle = ((EntryLabel) ((StageGroup) rows.elementAt(1)).items.elementAt(0)).item.rowId;
		assertEquals(List.of(kettle, kettle), picked);

		// dragged far past the ends, the view stops at the last pixels of the content
		drag(t, 5000, 5000);
		assertEquals(1800 - 176, field(t, "scrollX"));
		// under a 20 pixel axis four 80 pixel rows and a pixel, less the view
		assertEquals(20 + 4 * 80 + 1 - 220, field(t, "scrollY"));
		drag(t, -5000, -5000);
		assertEquals(0, field(t, "scrollX"));
		assertEquals(0, field(t, "scrollY"));
		// keys scroll by 25 up to the same edges both ways, then move the cursor
		for (int i = 0; i < 80; i++) {
			t.handleKey((byte) 10, 8);
			t.handleKey((byte) 10, 2);
		}
		assertEquals(1800 - 176, field(t, "scrollX"));
		assertEquals(121, field(t, "scrollY"));
		assertEquals(176, field(t, "cursorX"));
		for (int i = 0; i < 80; i++) {
			t.handleKey((byte) 10, 4);
			t.handleKey((byte) 10, 1);
		}
		assertEquals(0, field(t, "scrollX"));
		assertEquals(0, field(t, "scrollY"));
		assertEquals(0, field(t, "cursorX"));
	}

	@Test
	public void aDayWhoseDataFailsToLoadOpensWithoutIt() throws Exception {
		App.ready();
		AppGlobals.database.stageStore.closeRecordStore();
		try {
			assertEquals(0, ((Vector) field(new TimelineView(1), "rows")).size());
		} finally {
			AppGlobals.database.stageStore = RecordStore.openRecordStore("stages", true);
		}
		AppGlobals.database.artistStore.closeRecordStore();
		try {
			Vector rows = (Vector) field(new TimelineView(1), "rows");
			assertEquals(4, rows.size());
			assertEquals(0, ((StageGroup) rows.elementAt(0)).items.size());
		} finally {
			AppGlobals.database.artistStore = RecordStore.openRecordStore("artist", true);
		}
	}

	static void tap(TimelineView t, int x, int y) {
		t.handlePointer((byte) 21, x, y);
	}

	/** Drags the content by dx, dy to the left and up. */
	static void drag(TimelineView t, int dx, int dy) {
		t.handlePointer((byte) 20, 6000, 6000);
		t.handlePointer((byte) 22, 6000 - dx, 6000 - dy);
		t.handlePointer((byte) 23, 6000 - dx, 6000 - dy);
	}
}
