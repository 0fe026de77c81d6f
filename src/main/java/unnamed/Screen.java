package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tab folder: a bar with the buttons of its tabs over the selected tab, the owner. Left and
 * right switch tabs; only the owner's content is shown. The buttons keep their own focus, so the
 * owner tab is the folder's stop in the focus chain.
 */
public final class Screen extends Component {
	TabItem owner;
	private final Component bar;

	public Screen() {
		super("tabs");
		bar = new Component("tabbar") {
			private final FocusManager buttons = new FocusManager(this, true);

			public FocusManager getFocusManager() {
				return buttons;
			}

			public Layout createLayout() {
				return Screen.BAR_LAYOUT;
			}
		};
		super.addChild(bar);
	}

	static final Layout BAR_LAYOUT = new AnchoredLayout(true, Anchor.LEFT);

	/**
	 * A tab goes into the folder with its button in the bar; the first enabled one is selected.
	 */
	public Component addChild(Component c) {
		super.addChild(c);
		if (c instanceof TabItem) {
			TabItem tab = (TabItem) c;
			bar.addChild(tab.getTabButton());
			c.setVisible(false);
			if (tab.isSelected() || owner == null && tab.getTabButton().isEnabled()) {
				setSelectedTab(tab);
			}
		}
		return this;
	}

	/**
	 * Makes the tab the owner, or leaves no owner for null: the one before is unselected and
	 * hidden, and the focus it or its content had goes to the new owner.
	 */
	void setSelectedTab(TabItem tab) {
		TabItem old = owner;
		if (old == tab) {
			return;
		}
		owner = tab;
		FocusManager fm = getFocusManager();
		Component focused = fm == null ? null : fm.getFocused();
		while (focused != null && focused != old) {
			focused = focused.parent;
		}
		if (old != null) {
			old.setVisible(false);
			old.setSelected(false, false);
		}
		if (tab != null) {
			tab.setVisible(true);
			tab.setSelected(true, false);
			if (old != null && focused == old) {
				fm.setFocus(tab);
			}
		}
		relayout();
	}

	/**
	 * The owner gives the selection to the next enabled tab, if there is one.
	 */
	void unselect() {
		updateSelection(true, true);
	}

	/**
	 * Selects the enabled tab after (forward) or before the owner, going round when wrap is set.
	 */
	void updateSelection(boolean forward, boolean wrap) {
		TabItem before = null, after = null, first = null, last = null;
		boolean passed = owner == null;
		for (Component c = child; c != null; c = c.next) {
			if (c == owner) {
				passed = true;
			} else if (c instanceof TabItem && ((TabItem) c).getTabButton().getEnabled()) {
				if (first == null) {
					first = (TabItem) c;
				}
				last = (TabItem) c;
				if (!passed) {
					before = (TabItem) c;
				} else if (after == null) {
					after = (TabItem) c;
				}
			}
		}
		TabItem found = forward ? (after != null ? after : wrap ? first : null) : (before != null ? before : wrap ? last : null);
		if (found != null) {
			setSelectedTab(found);
		}
	}

	/**
	 * Selects the tab whose button was pressed; the focus goes from the button to the tab.
	 */
	void select(TabItem tab) {
		tab.setSelected(true, true);
		bar.getFocusManager().setFocus(null);
		getFocusManager().setFocus(tab);
	}

	public boolean handleKey(byte type, int key) {
		if ((type == 10 || type == 12) && (key == 4 || key == 8) && owner != null) {
			updateSelection(key == 8, true);
			return true;
		}
		return super.handleKey(type, key);
	}

	public int getPreferredHeight(int width) {
		int h = bar.getPreferredHeight(width);
		return Math.max(super.getPreferredHeight(width), h + (owner == null ? 0 : owner.getPreferredHeight(width)));
	}

	/**
	 * The bar on top, the owner below it in the rest of the height.
	 */
	protected void layoutContent() {
		int barHeight = bar.getPreferredHeight(getWidth());
		bar.setBounds(0, 0, getWidth(), barHeight);
		bar.layout();
		if (owner != null) {
			owner.setBounds(0, barHeight, getWidth(), Math.max(0, getHeight() - barHeight));
			owner.layout();
		}
	}

	/**
	 * Marks the owner's button, with a frame while the owner has the focus.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (owner != null) {
			Component button = owner.getTabButton();
			int x = bar.getX() + button.getX(), w = button.getWidth(), h = button.getHeight();
			g.setColor(0x20305a);
			g.fillRect(x, bar.getY() + h - 3, w, 3);
			FocusManager fm = getFocusManager();
			if (fm != null && fm.getFocused() == owner) {
				g.drawRect(x, bar.getY(), w - 1, h - 1);
			}
		}
	}
}
