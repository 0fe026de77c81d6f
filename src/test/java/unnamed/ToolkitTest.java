/*
 * Drives the toolkit's widgets on the example screen the way a user would, through key and pointer
 * events sent to the emulator's navigator. Before the first test the emulator starts with a
 * handler that logs every action into actions, and the shared worker starts; before each test all
 * panels are popped, /example.xml is built and shown and the log is emptied, so every test begins
 * from the same screen. Tests read the log's last entry to see which action a widget fired, and
 * locate widgets with find and tap.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The toolkit's widgets on the example screen, through keys and the pointer as a user works them. */
public class ToolkitTest {
	/**
	 * Each entry is the action name, followed by its first parameter in brackets when there are
	 * parameters; a Component parameter is logged by its value attribute, as in picked(blue).
	 */
	static final Vector<String> actions = new Vector<>();
	static Navigator nav;
	Form screen;

	@BeforeClass
	public static void emulator() throws Exception {
		nav = Emulator.start((action, params) -> {
			actions.add(action + (params == null ? "" : "(" + (params[0] instanceof Component ? ((Component) params[0]).getAttribute("value") : params[0]) + ")"));
			return true;
		});
		// Started once for the class; the popup test depends on it, since the selected index is
		// noted by the worker.
		TaskRunner.instance.start();
	}

	@Before
	public void example() {
		// Pops until top() is null, so a menu or popup left open by an earlier test cannot take
		// this test's keys.
		while (nav.top() != null) {
			nav.pop();
		}
		screen = ActionDispatcher.createScreen("/example.xml", null);
		screen.show();
		// Cleared after show, so the log holds only what the test itself triggers.
		actions.clear();
	}

	static void key(int key) {
		// Sends event 10 and then event 11 for the same key, so one call is one whole key stroke
		// as the widgets see it.
		nav.handleKey((byte) 10, key);
		nav.handleKey((byte) 11, key);
	}

	static void layout() {
		nav.currentPanel.relayout(true, false);
	}

	/**
	 * Depth-first, pre-order search over the child and next links: a component is tested before
	 * its children and an earlier sibling's subtree before the next sibling, so the first match in
	 * document order is returned, or null.
	 */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		for (Component ch = c.child; ch != null; ch = ch.next) {
			T found = find(ch, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the component where it shows on the screen. */
	static void tap(Component c) {
		// Starts 2 pixels inside the component's corner and adds each ancestor's x and y; a Form's
		// scrollY is subtracted because its content shows shifted up by that much.
		int x = 2, y = 2;
		for (Component p = c; p != null; p = p.parent) {
			x += p.getX();
			y += p.getY() - (p instanceof Form ? ((Form) p).scrollY : 0);
		}
		MapTest.tap(x, y);
	}

	Component focused() {
		return screen.getFocusManager().getFocused();
	}

	String last() {
		return actions.isEmpty() ? null : actions.lastElement();
	}

	@Test
	public void popupBoxSoftKeysAndFocusLoop() {
		// The entry logged right after showing comes from the popup's first option.
		PopupBox popup = ActionDispatcher.showPopup("/example_popup.xml", null);
		assertEquals("status(Popup: option A)", last());
		// with a selected index the worker notes the focused item's index after each move
		popup.setSelectedIndex(0);
		key(2);
		// The index is written by the worker, not by the key handler, so the test polls for up to
		// three seconds before asserting.
		long end = System.currentTimeMillis() + 3000;
		while (PopupBox.getSelectedIndex(popup) != 1 && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		assertEquals(1, PopupBox.getSelectedIndex(popup));
		key(1);
		key(1);
		// the loop goes round to the last item, the second menu button
		assertSame(popup.getSecondMenuItem(), popup.getFocusManager().getFocused());
		// With reverseKeys false key 64 confirms and closes the popup; with it true below, the
		// same key cancels.
		key(64);
		assertEquals("status(Popup OK)", last());
		assertFalse(nav.isShown(popup));

		// The flag is static, so finally resets it to keep a failing assertion from carrying it
		// into later tests.
		ActionDispatcher.reverseKeys = true;
		try {
			popup = ActionDispatcher.showPopup("/example_popup.xml", null);
			key(64);
			assertEquals("status(Popup cancelled)", last());
			assertFalse(nav.isShown(popup));
		} finally {
			ActionDispatcher.reverseKeys = false;
		}
	}

	@Test
	public void menuEntriesCloseAndBackOrATapOutsideCloseTheMenu() {
		Dismissable menu = find(screen, Dismissable.class);
		screen.getFocusManager().setFocus(menu);
		// Key 16 on the focused menu opens a MenuPopup; key 2 and then 16 move to and pick the
		// second entry, which fires its action and closes the menu.
		key(16);
		assertTrue(nav.top() instanceof MenuPopup);
		key(2);
		key(16);
		assertEquals("status(Second entry)", last());
		assertNull(nav.top());

		// Key 4, key 256 and pointer event 21 at (1, 1), outside the menu, each close a newly
		// opened menu without firing an entry, as the unchanged last entry confirms.
		key(16);
		key(4);
		assertNull(nav.top());
		key(16);
		key(256);
		assertNull(nav.top());
		key(16);
		nav.handlePointer((byte) 21, 1, 1);
		assertNull(nav.top());
		assertEquals("status(Second entry)", last());
	}

	@Test
	public void choiceOpensItsRadioGroupTakesThePickAndReturns() {
		ChoiceContainer box = find(screen, ChoiceContainer.class);
		assertEquals("Green", box.getText());
		screen.getFocusManager().setFocus(box);
		// Opening the choice shows a ChoiceForm whose focus starts on the radio button of the
		// current value, green.
		key(16);
		Form options = nav.currentPanel.screen;
		assertTrue(options instanceof ChoiceForm);
		assertEquals("green", ((RadioButton) options.getFocusManager().getFocused()).value);
		// Key 256 leaves the options without a pick, so no picked action is logged.
		key(256);
		assertSame(screen, nav.currentPanel.screen);
		assertNotEquals("picked(green)", last());

		// Reopening, moving down one and picking returns to the same screen, active again, with
		// the choice's text set to the picked label.
		key(16);
		key(2);
		key(16);
		assertSame(screen, nav.currentPanel.screen);
		assertTrue(screen.active);
		assertEquals("picked(blue)", last());
		assertEquals("Blue", box.getText());
	}

	@Test
	public void radioGroupTakesAPendingValueWhenItsButtonArrives() {
		RadioGroup group = new RadioGroup();
		group.setAttribute("onchange", "changed(#this)");
		group.setAttribute("value", "b");
		RadioButton a = new RadioButton("radiobutton"), b = new RadioButton("radiobutton");
		a.setAttribute("value", "a");
		b.setAttribute("value", "b");
		group.addChild(a);
		// The group's value names no button yet, so the attribute reads null until a button with
		// value b is added; b is then checked and no onchange fires.
		assertNull(group.getAttribute("value"));
		group.addChild(b);
		assertEquals("b", group.getAttribute("value"));
		assertTrue(b.isChecked());
		assertTrue(actions.isEmpty());

		// Activating a checks it, unchecks b and fires onchange with the group, logged by its new
		// value.
		a.activate();
		assertEquals("a", group.getAttribute("value"));
		assertFalse(b.isChecked());
		assertEquals("changed(a)", last());
		// Removing the checked button clears the group's value.
		group.removeChild(a);
		assertNull(group.getAttribute("value"));
	}

	@Test
	public void tabsSwitchWithLeftAndRightSkippingTheDisabledOne() {
		Screen tabs = find(screen, Screen.class);
		// The three tab items are the Screen's second, third and fourth children; owner is the
		// selected tab.
		TabItem text = (TabItem) tabs.child.next, scroll = (TabItem) text.next, off = (TabItem) scroll.next;
		assertSame(text, tabs.owner);
		assertFalse(scroll.isVisible());
		screen.getFocusManager().setFocus(text);
		// Key 8 selects the next tab, hides the old one, shows the new one, focuses the tab and
		// logs its status action.
		key(8);
		assertSame(scroll, tabs.owner);
		assertTrue(scroll.isSelected() && !text.isSelected() && scroll.isVisible() && !text.isVisible());
		assertSame(scroll, focused());
		assertEquals("status(Tab Scroll)", last());
		// the focus in a tab's content goes with the switch to the tab that is shown
		screen.getFocusManager().setFocus(find(scroll, Attribute.class));
		// From scroll, key 8 passes over the disabled off tab and goes round to text.
		key(8);
		assertSame(text, tabs.owner);
		assertSame(text, focused());
		// a tap on a tab's button gives the focus to the tab, and the button keeps none
		tap(scroll.getTabButton());
		assertSame(scroll, focused());
		assertFalse(scroll.getTabButton().getFocused());

		// Enabling off lets its button select it; disabling the selected tab hands the selection
		// back to text, and setting selected on a tab selects it directly.
		off.setAttribute("enabled", "true");
		off.getTabButton().activate();
		assertSame(off, tabs.owner);
		off.setAttribute("enabled", "false");
		assertSame(text, tabs.owner);
		scroll.setAttribute("selected", "true");
		assertSame(scroll, tabs.owner);
	}

	@Test
	public void scrollPaneScrollsByStepsWithItsBarAndThenLetsTheFocusGo() {
		Screen tabs = find(screen, Screen.class);
		// Selection and layout are run first so the pane is measured before its sizes are read.
		tabs.updateSelection(true, false);
		layout();
		Attribute pane = find(tabs.owner, Attribute.class);
		ScrollBarItem bar = find(pane, ScrollBarItem.class);
		assertEquals(44, pane.viewportHeight);
		assertEquals(11, pane.step);
		assertTrue(pane.contentHeight > 44);
		// The thumb is the viewport's share of the content on the 44-pixel bar, in integer
		// division: with 88 pixels of content it would be 44 * 44 / 88 = 22.
		assertEquals(44 * 44 / pane.contentHeight, pane.fixedHeight);
		assertEquals(44, bar.getHeight());

		screen.getFocusManager().setFocus(pane);
		// Key 2 scrolls one 11-pixel step while the pane has the focus; once scrollY reaches
		// contentHeight - 44 the next key passes the focus to the line inside, and the loop stops
		// after 20 keys.
		key(2);
		assertEquals(11, pane.scrollY);
		for (int i = 0; i < 20 && focused() == pane; i++) {
			key(2);
		}
		assertEquals(pane.contentHeight - 44, pane.scrollY);
		ListItem line = find(pane, ListItem.class);
		assertSame(line, focused());
		// a tap where the scrolled item shows reaches it
		int y = -pane.scrollY;
		// The line's y on the screen is its own and its ancestors' y less the pane's scroll, so
		// the pointer lands where the scrolled line shows.
		for (Component c = line; c != null; c = c.parent) {
			y += c.getY();
		}
		actions.clear();
		nav.handlePointer((byte) 21, 20, y + 2);
		assertEquals("status(Line 6)", last());
	}

	@Test
	public void gaugeStepsWithinItsBoundsAndFollowsThePointer() {
		Gauge gauge = find(screen, Gauge.class);
		// With increment 0.25 each key 8 adds one step and logs gauge with the new value; at 1 a
		// further key neither moves nor logs.
		gauge.setAttribute("increment", "0.25");
		screen.getFocusManager().setFocus(gauge);
		key(8);
		assertEquals("0.75", gauge.getAttribute("value"));
		assertEquals("gauge(0.75)", last());
		key(8);
		key(8);
		assertEquals("1", gauge.getAttribute("value"));
		actions.clear();
		key(8);
		assertTrue(actions.isEmpty());
		// A value that is set snaps to the nearest step: 0.3 is 0.05 from 0.25 and 0.2 from 0.5,
		// so it becomes 0.25.
		gauge.setAttribute("value", "0.3");
		assertEquals("0.25", gauge.getAttribute("value"));

		// A press one pixel past three quarters of the width sets 0.75, and the bar's width then
		// comes to that same three quarters after MathUtil.toInt.
		int x = gauge.getX() + gauge.getWidth() * 3 / 4 + 1;
		gauge.handlePointer((byte) 20, x, 0);
		assertEquals("0.75", gauge.getAttribute("value"));
		gauge.updateBarWidth();
		assertEquals(gauge.getWidth() * 3 / 4, MathUtil.toInt(gauge.barPlacement.width));

		// Once not focusable, the gauge ignores key 4 sent to it directly.
		gauge.setFocusable(false);
		gauge.handleKey((byte) 10, 4);
		assertEquals("0.75", gauge.getAttribute("value"));

		// in tenths: the sixth step from 0 shows 0.6, the tenth reaches 1, and so does the right end
		gauge.setFocusable(true);
		screen.getFocusManager().setFocus(gauge);
		gauge.setAttribute("increment", "0.1");
		gauge.setAttribute("value", "0");
		// Ten steps of 0.1 must show exactly 0.6 at the sixth and 1 at the tenth, with no trailing
		// fraction from the sums.
		for (int i = 1; i <= 10; i++) {
			key(8);
			if (i == 6) {
				assertEquals("0.6", gauge.getAttribute("value"));
			}
		}
		assertEquals("1", gauge.getAttribute("value"));
		gauge.setAttribute("value", "0");
		// A press on the last pixel of the width also gives 1.
		gauge.handlePointer((byte) 20, gauge.getX() + gauge.getWidth() - 1, 0);
		assertEquals("1", gauge.getAttribute("value"));
	}

	@Test
	public void focusActionsRunAndADisabledOrHiddenItemLetsTheFocusGo() {
		// The screen opens with the focus on a button; keys 2 and 1 move off and back, firing its
		// focus-left and focus-on actions.
		Component button = focused();
		assertTrue(button instanceof Button);
		key(2);
		assertEquals("status(Focus left popup button)", last());
		key(1);
		assertEquals("status(Focus on popup button)", last());
		((Button) button).setEnabled(false);
		// Disabling the focused button moves the focus to the menu and runs the button's
		// focus-left action; key 1 then cannot return to the disabled button.
		assertTrue(focused() instanceof Dismissable);
		assertEquals("status(Focus left popup button)", last());
		key(1);
		assertTrue(focused() instanceof Dismissable);
		((Button) button).setEnabled(true);
		// Hiding the focused item passes the focus to a visible one instead of leaving none.
		focused().setVisible(false);
		assertNotNull(focused());
		assertTrue(focused().isVisible());

		// an item asked to take the focus in a row not yet on the screen takes it when the row arrives
		Attribute box = new Attribute();
		// later asks for the focus before its box is on the screen and gets it once addChild puts
		// the box there.
		Button later = new Button("button");
		later.setAttribute("focused", "true");
		box.addChild(later);
		screen.addChild(box);
		assertSame(later, focused());
	}

	@Test
	public void mapViewMarkerIsDraggedWithAHandleAndDroppedWhereItIsLet() {
		MapView map = find(screen, MapView.class);
		int ox = 0, oy = 0;
		// Sums the map's and its ancestors' x and y to turn map coordinates into pointer
		// coordinates.
		for (Component c = map; c != null; c = c.parent) {
			ox += c.getX();
			oy += c.getY();
		}
		Component marker = map.overlay;
		assertEquals(8, marker.getX());
		// Event 20 inside the marker and a move with event 22 start the drag: a DragHandle appears
		// in the map, hosting the marker, with the map as drop target.
		nav.handlePointer((byte) 20, ox + 12, oy + 12);
		nav.handlePointer((byte) 22, ox + 40, oy + 20);
		DragHandle handle = find(map, DragHandle.class);
		assertSame(marker, handle.getHost());
		assertSame(map, handle.dropTarget);
		// The handle is centred on the pointer: at x 60 its left edge is 60 less half the marker's
		// width.
		nav.handlePointer((byte) 22, ox + 60, oy + 24);
		assertEquals(60 - marker.getWidth() / 2, handle.getX());
		// Event 23 ends the drag: the handle leaves the tree, and after the next layout the marker
		// sits at the handle's last x.
		nav.handlePointer((byte) 23, ox + 60, oy + 24);
		assertNull(handle.parent);
		assertSame(handle, marker.getHost());
		layout();
		assertEquals(60 - marker.getWidth() / 2, marker.getX());

		// let go below the map, the drag ends all the same and the marker goes where it was last
		nav.handlePointer((byte) 20, ox + 62, oy + 24);
		// Released below the map, the drag still ends, no handle stays in the map, and the marker
		// takes x 90 from the last move, not the release point.
		nav.handlePointer((byte) 22, ox + 80, oy + 24);
		nav.handlePointer((byte) 22, ox + 90, oy + 24);
		nav.handlePointer((byte) 23, ox + 90, oy + map.getHeight() + 20);
		handle = find(map, DragHandle.class);
		assertNull(handle);
		layout();
		assertEquals(90 - marker.getWidth() / 2, marker.getX());
	}

	@Test
	public void layoutHelpersPlaceByFillAndNaturalPlacements() {
		// The container comes with children named fill and natural; the test puts labels in them
		// and adds a layoutdata item and a button.
		LayoutContainer box = new LayoutContainer();
		box.getChildById("fill").addChild(new Label().withText("wide"));
		box.getChildById("natural").addChild(new Label().withText("narrow"));
		LayoutDataAttribute data = new LayoutDataAttribute(nav.currentPanel, "layoutdata", false);
		data.addChild(new Label().withText("data"));
		box.addChild(data);
		ButtonWidget button = new ButtonWidget();
		box.addChild(button);
		// Both with explicit false and true, fill takes the whole 150 width, natural keeps its
		// preferred width, and the layoutdata item takes the whole width.
		for (int explicit = 0; explicit < 2; explicit++) {
			box.setAttribute("explicit", explicit == 1 ? "true" : "false");
			box.setBounds(0, 0, 150, 100);
			box.layout();
			assertEquals(150, box.getChildById("fill").getWidth());
			Component natural = box.getChildById("natural");
			assertEquals(natural.getPreferredWidth(), natural.getWidth());
			assertTrue(natural.getWidth() < 150);
			assertEquals(150, data.getWidth());
		}

		// a view item lays the panel out again only when the active view is attached to it
		ViewItem view = new ViewItem(nav.currentPanel, "viewitem");
		// status is zeroed first so a layout shows as its width changing: attaching a label to the
		// view leaves it at 0, attaching the screen lays the panel out and gives status the
		// screen's width.
		Component status = screen.getComponent("status");
		status.setBounds(0, 0, 0, 0);
		new Label().attachTo(view);
		assertEquals(0, status.getWidth());
		screen.attachTo(view);
		assertEquals(screen.getWidth(), status.getWidth());
	}
}
