/*
 * Checks the toolkit's helpers one at a time, without a screen: the worker's task list, the frame
 * ticker of an animated picture, the score a style selector gets against a component, and the
 * byte, geometry, argument, boolean and resampling utilities. The worker test makes, starts and
 * stops its own TaskRunner. The score helper builds the selector chain that MatchScorer reads and
 * returns its score, so each assertion there is one worked score.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/** The worker thread, animated pictures, selector scores and the utilities the toolkit parses and formats with. */
public class ToolkitRulesTest {
	@Test
	public void workerDropsFinishedAndFailingTasksAndReportsTheFailures() throws Exception {
		// A task stays on the worker while runStep returns false, and is dropped when it returns
		// true or throws; errors go to the handler together with the task.
		TaskRunner runner = new TaskRunner();
		Vector<Throwable> errors = new Vector<>();
		runner.setErrorHandler((task, error) -> errors.add(error));
		int[] runs = new int[1];
		// Returns true on its third run, so runs ends at exactly 3 only if the task is dropped
		// right then.
		WorkerTask once = () -> ++runs[0] >= 3;
		WorkerTask failing = () -> {
			throw new IllegalStateException("broken");
		};
		// Removing itself from inside runStep is reported as an error, yet the task is still gone
		// afterwards, as the false removeTask below shows.
		WorkerTask selfRemoving = new WorkerTask() {
			public boolean runStep() {
				return runner.removeTask(this);
			}
		};
		runner.addTask(once);
		runner.addTask(failing);
		runner.addTask(selfRemoving);
		runner.start();
		long end = System.currentTimeMillis() + 5000;
		// Waits for both errors and the third run, with a five-second limit so a stuck worker
		// fails the asserts instead of hanging the build.
		while ((errors.size() < 2 || runs[0] < 3) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		runner.stop();
		// The errors arrive in the order the tasks were added.
		assertEquals("broken", errors.get(0).getMessage());
		assertEquals("A WorkerTask couldn't remove itself", errors.get(1).getMessage());
		assertEquals(3, runs[0]);
		assertFalse(runner.removeTask(once));
		assertFalse(runner.removeTask(failing));
		assertFalse(runner.removeTask(selfRemoving));

		// started again at once after the stop, while the old worker sleeps: one worker goes on
		Set<Thread> workers = ConcurrentHashMap.newKeySet();
		runner.addTask(() -> {
			workers.add(Thread.currentThread());
			return false;
		});
		// Started again right after stop, the runner must not end up with two workers: once the
		// set is cleared, only one thread runs the task in the next 200 ms.
		runner.start();
		Thread.sleep(200);
		workers.clear();
		Thread.sleep(200);
		assertEquals(1, workers.size());
		assertTrue(runner.isRunning());
		runner.stop();
	}

	@Test
	public void animatedPictureTicksWhileItIsInATree() throws Exception {
		Picture picture = new Picture();
		// Three frames with a one-millisecond delay: the first step does not end the task, and one
		// taken 5 ms later has moved the private frame field, read by reflection, to 1.
		picture.setAttribute("frames", "3");
		picture.setAttribute("delay", "1");
		Panel panel = new Panel();
		panel.addChild(new Component().addChild(picture));
		FrameTicker ticker = new FrameTicker(picture);
		assertFalse(ticker.runStep());
		Thread.sleep(5);
		assertFalse(ticker.runStep());
		java.lang.reflect.Field frame = Picture.class.getDeclaredField("frame");
		frame.setAccessible(true);
		assertEquals(1, frame.getInt(picture));
		// Once the picture is in no tree, runStep returns true and the worker drops the ticker.
		panel.removeAllChildren();
		assertTrue(ticker.runStep());
	}

	static int score(String selector, Component c) {
		StyleRule rule = new StyleRule();
		for (java.util.StringTokenizer t = new java.util.StringTokenizer(selector); t.hasMoreTokens();) {
			// Each token becomes the head of the chain with the earlier ones behind it, so for
			// ".wide button" the head is button and its tail .wide: the scored node's part first,
			// its ancestors after.
			rule.selector = new TileData(t.nextToken(), rule.selector);
		}
		return new MatchScorer(c).score(rule);
	}

	@Test
	public void selectorsScoreByWhatMatchesUpTheTree() {
		Component panel = new Component("panel");
		panel.setAttribute("class", "header wide");
		Button button = new Button("button");
		button.setAttribute("id", "ok");
		panel.addChild(button);
		MenuItem item = new MenuItem("menubutton");
		panel.addChild(item);
		// A type counts 100 and an id 1000000; a class matched on an ancestor adds 10000, so .wide
		// button is 10100; a MenuItem named menubutton scores 1 against menuitem; any part that
		// fails to match gives 0.
		assertEquals(100, score("button", button));
		assertEquals(1000000, score("#ok", button));
		assertEquals(10100, score(".wide button", button));
		assertEquals(1, score("menuitem", item));
		assertEquals(0, score("label", button));
		assertEquals(0, score(".other button", button));
		assertEquals(0, score("button panel", button));
		// a state of the scored node counts on top of its part
		assertEquals(100000100, score("button:hover", button));
	}

	@Test
	public void utilitiesParseAndFormat() {
		// readInt reads four bytes big-endian from the offset: 1 * 256 + 2 = 258, four 0xFF bytes
		// give -1, and fewer than four bytes left give 0.
		assertEquals(258, Polygon.readInt(new byte[] { 0, 0, 1, 2 }, 0));
		assertEquals(-1, Polygon.readInt(new byte[] { 9, -1, -1, -1, -1 }, 1));
		assertEquals(0, Polygon.readInt(new byte[] { 1, 2, 3 }, 0));
		// The centroid of the 4 by 4 square is 2; the 2 by 2 square listed in the other winding
		// still gives 1, 1.
		assertEquals(2, new Polygon(new int[] { 0, 0, 4, 4 }, new int[] { 0, 4, 4, 0 }).centroidX);
		Polygon reversed = new Polygon(new int[] { 0, 2, 2, 0 }, new int[] { 0, 0, 2, 2 });
		assertEquals(1, reversed.centroidX);
		assertEquals(1, reversed.centroidY);

		// formatArgument picks the argument by its index, so 2 gives c; a non-number or an index
		// past the end gives ?.
		assertEquals("c", StageGroup.formatArgument("2", new Object[] { "a", "b", "c" }));
		assertEquals("?", StageGroup.formatArgument("x", new Object[] { "a" }));
		assertEquals("?", StageGroup.formatArgument("1", new Object[] { "a" }));
		// extractArgument runs from the bracket after the name to the first closing bracket, so
		// nesting is cut at g(x, and a closing bracket before the opening one gives null.
		assertEquals("a, b", StageGroup.extractArgument("f", "f(a, b)"));
		assertEquals("g(x", StageGroup.extractArgument("f", "f(g(x))"));
		assertNull(StageGroup.extractArgument("f", "f)("));
		assertEquals("x", ActionDispatcher.createAction("show(x, #this)", null).getValues()[0]);

		// parseBoolean trims, reads a leading ! as not, and takes anything other than true, null
		// included, as false.
		assertTrue(FrameTicker.parseBoolean(" true "));
		assertTrue(FrameTicker.parseBoolean("!false"));
		assertFalse(FrameTicker.parseBoolean("yes"));
		assertFalse(FrameTicker.parseBoolean(null));
		assertEquals("false", FrameTicker.booleanToString(false));

		int[] src = { 1, 2, 3, 4, 5, 6, 7, 8 };
		// resample reads src as 4 by 2 and keeps every second column, 1, 3 and 5, 7; the 2 by 1
		// source at 4 by 2 repeats each value twice across and the row twice down; a 0 by 0 target
		// gives an empty array.
		assertArrayEquals(new int[] { 1, 3, 5, 7 }, ListNode.resample(src, 4, 2, 2, 2));
		assertArrayEquals(new int[] { 1, 1, 2, 2, 1, 1, 2, 2 }, ListNode.resample(new int[] { 1, 2 }, 2, 1, 4, 2));
		assertEquals(0, ListNode.resample(src, 4, 2, 0, 0).length);
	}
}
