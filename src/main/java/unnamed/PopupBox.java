/*
 * A popup component placed in the centre of the screen. It holds a content panel inside a
 * container child, plus an optional bottom bar with up to two menu buttons that are created the
 * first time they are requested by getter or by id. Children added through addChild go into the
 * content panel, while the bottom bar is attached directly to the popup. A KeyInputHandler tracks
 * focus: refreshFocus moves focus to the first element when nothing focusable holds it, and each
 * focus change queues a SelectionTask on the shared TaskRunner once a selected index other than -1
 * is set. Closing optionally destroys the popup, then pops the current screen from
 * ActionDispatcher.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PopupBox extends Component {
	/**
	 * Static, so every popup returns the same centred placement object.
	 */
	private static final Placement layoutData = new Position(Anchor.CENTER);
	private final FocusManager focusManager;
	private final Component container;
	private final Component content;
	private Component bottomBar;
	/**
	 * While this is -1, focus changes queue no SelectionTask.
	 */
	private int selectedIndex = -1;
	public boolean cleanupWhenRemoved = false;
	public boolean barsOnTop = false;
	private MenuButton firstMenuItem;
	private MenuButton secondMenuItem;

	public PopupBox() {
		super("popupbox");
		// content panel
		this.container = new DefaultScreenContext(this);
		// super.addChild is required here because this class's addChild forwards to content, which
		// is still null at this point and would throw.
		super.addChild(container);
		this.content = new ResourceScreenContext(this);
		container.addChild(content);
		// create the focus manager
		this.focusManager = new KeyInputHandler(this, this, false);
	}

	/**
	 * Lookups of the three bar ids create the bar or button if it does not exist yet, so a lookup
	 * can change the component tree.
	 */
	public final Component getChildById(String id) {
		if("popupboxbottombar".equals(id)) {
			return getBottomBar();
		}
		if("popupboxfirstmenuitem".equals(id)) {
			return getFirstMenuItem();
		}
		if("popupboxsecondmenuitem".equals(id)) {
			return getSecondMenuItem();
		}
		return super.getChildById(id);
	}

	/**
	 * Attribute names must match exactly in lowercase. Unknown names are passed to Component.
	 */
	public final boolean setAttribute(String name, String value) {
		if("focusloop".equals(name)) {
			focusManager.focusLoop = FrameTicker.parseBoolean(value);
			return true;
		}
		if("cleanupwhenremoved".equals(name)) {
			cleanupWhenRemoved = FrameTicker.parseBoolean(value);
			return true;
		}
		if("barsontop".equals(name)) {
			barsOnTop = FrameTicker.parseBoolean(value);
			// Invalidated because getBarsLayout depends on barsOnTop.
			invalidate();
			return true;
		}
		return super.setAttribute(name, value);
	}

	private Component getBottomBar() {
		if(bottomBar == null) {
			// The bar is attached to the popup itself through super.addChild, not to the content
			// panel, so it stays outside the content.
			bottomBar = new BottomBar(this, "popupboxbottombar");
			// add it to main ui
			super.addChild(bottomBar);
		}
		return bottomBar;
	}

	public final FocusManager getFocusManager() {
		return focusManager;
	}

	public final boolean isScrollable() {
		return false;
	}

	public final Object getAttribute(String key) {
		if("layout".equals(key)) {
			return PopupLayout.INSTANCE;
		}
		if("layout-data".equals(key)) {
			return layoutData;
		}
		return super.getAttribute(key);
	}

	public final Style getBackgroundStyle() {
		return Component.DEFAULT_BACKGROUND;
	}

	public final Style getBorderStyle() {
		return Component.DEFAULT_BORDER;
	}

	public final Style getShadowStyle() {
		return Component.DEFAULT_SHADOW;
	}

	public final Anchor getTextAlignment() {
		return Component.DEFAULT_ALIGN;
	}

	public final ScrollStyle getScrollStyle() {
		return Component.DEFAULT_SCROLL;
	}

	public final Layout getBarsLayout() {
		return barsOnTop ? BarsOnTopAnimation.INSTANCE : DefaultAnimation.INSTANCE;
	}

	public final Placement getLayout() {
		return Position.DEFAULT;
	}

	public final IconSet getIconSet() {
		return null;
	}

	public final Image[] getImages() {
		return null;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Replaces all content. A value that is neither a String nor a Component, including null,
	 * leaves the content empty.
	 */
	public final void setContent(Object value) {
		// remove all current children
		content.removeAllChildren();
		// see what kind of value we have
		if(value instanceof String) {
			Label label = new Label().withText((String)value);
			content.addChild(label);
		} else if(value instanceof Component) {
			// widget child
			Component child = (Component)value;
			content.addChild(child);
		}
	}

	protected final void refreshFocus() {
		super.refreshFocus();
		// get the focused component
		Component focused;
		// Focus moves to the first element when nothing is focused, or when the focused component
		// can no longer take focus.
		if((focused = focusManager.getFocused()) == null || (focused != null && !focused.isFocusable())) {
			// focus first child
			focusManager.focusFirst();
		}
	}

	/**
	 * Forwarding keeps outside callers from adding children beside the container and bar.
	 */
	public final Component addChild(Component comp) {
		return content.addChild(comp);
	}

	public final MenuItem getMenuItemForKey(int key) {
		MenuButton menuItem = null;
		// reverseKeys swaps which key code, 32 or 64, selects the first button. Any other code
		// selects the second button.
		if(ActionDispatcher.reverseKeys && key == 32 || !ActionDispatcher.reverseKeys && key == 64) {
			menuItem = firstMenuItem;
			// The result is null when the chosen button was never created or is not focusable, so
			// a hidden button ignores its key.
			if(firstMenuItem == null || !firstMenuItem.isFocusable()) {
				menuItem = null;
			}
		} else {
			menuItem = secondMenuItem;
			if(secondMenuItem == null || !secondMenuItem.isFocusable()) {
				menuItem = null;
			}
		}
		return menuItem;
	}

	public final MenuItem getFirstMenuItem() {
		if(firstMenuItem == null) {
			firstMenuItem = new MenuButton(this, "popupboxfirstmenuitem", true);
			// Asking for a button also creates the bottom bar if it is missing.
			getBottomBar().addChild(firstMenuItem);
		}
		return firstMenuItem;
	}

	public final MenuItem getSecondMenuItem() {
		if(secondMenuItem == null) {
			secondMenuItem = new MenuButton(this, "popupboxsecondmenuitem", false);
			getBottomBar().addChild(secondMenuItem);
		}
		return secondMenuItem;
	}

	protected final void onFocusChanged(Component focused) {
		if(selectedIndex != -1) {
			// queue the selection task
			TaskRunner.instance.addTask(new SelectionTask(this));
		}
	}

	protected final void onClose(Component focused) {
		// destroy runs before finishClose and before the screen is popped, so cleanup happens
		// while the popup is still current.
		if(cleanupWhenRemoved) {
			destroy();
		}
		finishClose();
		ActionDispatcher.getCurrent().pop();
	}

	/**
	 * Static accessor for the private field. Returns -1 while no selection is set.
	 */
	static int getSelectedIndex(PopupBox popupBox) {
		return popupBox.selectedIndex;
	}
}
