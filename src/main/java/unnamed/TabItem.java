/*
 * A tab entry that pairs a TabItemButton, which shows the label, icon and selected state, with a
 * FocusManager that holds the tab's content. setAttribute sends label and icon values to the
 * button, and sends enabled and selected values to both the button and the owning Screen. It also
 * stores handler strings that are dispatched as actions when the selection changes. The screen
 * link is set in onAdded and cleared in onRemoved, so the screen-syncing branches do nothing
 * outside that window.
 */
package unnamed;

public final class TabItem extends Component {

    /**
     * Shared by every tab, and returned for the "layout" key regardless of any stored attribute.
     */
    private static final Layout layoutStyle = Layouts.DEFAULT;

    private final TabItemButton tabButton;
    private final FocusManager contentBox;
    private String onSelectHandler;
    private String onUnselectHandler;
    private Screen screen;

    public TabItem() {
        super("tabitem");
        this.tabButton = new TabItemButton(this);
        this.contentBox = new FocusManager(this, false);
    }

    public final Placement getPlacement() {
        return Position.DEFAULT;
    }

    public final Object getAttribute(String key) {
        return "layout".equals(key) ? layoutStyle :
                super.getAttribute(key);
    }

    /**
     * After the normal layout, this makes sure the content box has a usable focus. When nothing is
     * focused or the focused component is disabled, ensureFocus picks another.
     */
    protected final void layoutContent() {
        super.layoutContent();
        Component focused;
        if ((focused = contentBox.getFocused()) == null ||
                (focused != null && !focused.isEnabled())) {
            contentBox.ensureFocus();
        }
    }

    /**
     * The screen is taken from the added component's container, and only when that container is a
     * Screen.
     */
    protected final void onAdded(Component child) {
        if (child.container instanceof Screen) {
            this.screen = (Screen)child.container;
        }
    }

    /**
     * Disposes the button and drops the screen, so later enabled or selected changes update only
     * local state.
     */
    protected final void onRemoved(Component oldChild) {
        if (tabButton != null) { tabButton.dispose(); }
        screen = null;
    }

    /**
     * The id "tabitembutton" resolves to the button itself instead of searching the children.
     */
    public final Component getChildById(String id) {
        return "tabitembutton".equals(id) ?
                this.tabButton: super.getChildById(id);
    }

    /**
     * Each handled key returns true, even when there is no button to update. Any other key falls
     * through to the superclass.
     */
    public final boolean setAttribute(String key, String value) {
        if ("label".equals(key)) {
            final String p1 = value;
            final TabItem self = this;
            if (self.tabButton != null) {
                final TabItemButton button = self.tabButton;
                // Create the label on first use; a null value removes an existing one.
                if (button.label == null) {
                    button.label = new Label();
                    button.addChild(button.label);
                } else if (p1 == null) {
                    button.label.dispose();
                    button.label = null;
                    return true;
                }
                // This is reached both right after creating the label and when updating an
                // existing one. If no label exists and the value is null, a new label is created
                // and given a null value.
                button.label.setValue(p1);
            }
            return true;
        } else if ("icon".equals(key)) {
            final String p1 = value;
            final TabItem self = this;
            if (self.tabButton != null) {
                final TabItemButton button = self.tabButton;
                // Uses the same create, remove or update pattern as the label branch.
                if (button.icon == null) {
                    button.icon = new Icon();
                    button.addChild(button.icon);
                } else if (p1 == null) {
                    button.icon.dispose();
                    button.icon = null;
                    return true;
                }
                button.icon.setValue(p1);
            }
            return true;
        } else if ("enabled".equals(key)) {
            final boolean p1 = FrameTicker.parseBoolean(value);
            final TabItem self = this;
            self.tabButton.setEnabled(p1);
            // Enabling makes this tab the screen's tab only when the screen has none. Disabling
            // the current tab unselects it, and if it is still the owner afterwards, setSelectedTab(null)
            // is called.
            if (self.screen != null) {
                if (p1) {
                    if (self.screen.owner == null) {
                        self.screen.setSelectedTab(self);
                    }
                } else {
                    if (self.screen.owner == self) {
                        self.screen.unselect();
                        if (self.screen.owner == self) {
                            self.screen.setSelectedTab(null);
                        }
                    }
                }
            }
            return true;
        } else if ("selected".equals(key)) {
            final boolean p1 = FrameTicker.parseBoolean(value);
            final TabItem self = this;
            // Acts only on a real change, and uses sync so the screen is told too.
            if (p1 != self.tabButton.isSelected()) {
                self.setSelected(p1, true);
            }
            return true;
        } else if ("onselect".equals(key)) {
            final String p1 = value;
            final TabItem self = this;
            self.onSelectHandler = p1;
            return true;
        } else if ("onunselect".equals(key)) {
            final String p1 = value;
            final TabItem self = this;
            self.onUnselectHandler = p1;
            return true;
        }
        return super.setAttribute(key, value);
    }

    /**
     * Focusability follows the button, not the content box.
     */
    public final boolean isFocusable() {
        return tabButton.isFocusable();
    }

    public final TabItemButton getTabButton() {
        return tabButton;
    }

    public final FocusManager getContentBox() {
        return contentBox;
    }

    /**
     * When sync is true, the screen is informed first. The comparison after that re-reads the
     * button state, so handlers fire only if the button still differs from flag at that point.
     * When sync is false, only the local state and handlers change.
     */
    protected final void setSelected(boolean flag, boolean sync) {
        if (sync && screen != null) {
            if (flag) {
                screen.setSelectedTab(this);
            } else {
                // Deselecting does not name a replacement tab. The screen's updateSelection
                // handles the choice.
                screen.updateSelection(true, true);
            }
        }
        if (flag != tabButton.isSelected()) {
            tabButton.setSelectedState(flag);
            if (flag) {
                if (onSelectHandler != null) {
                    // The stored handler string becomes an action with this tab as its source.
                    ActionDispatcher.dispatch(ActionDispatcher.createAction(onSelectHandler, this));
                }
            } else {
                if (onUnselectHandler != null) {
                    ActionDispatcher.dispatch(ActionDispatcher.createAction(onUnselectHandler, this));
                }
            }
        }
    }

    public final boolean isSelected() {
        return tabButton.isSelected();
    }

    /**
     * Returns null before onAdded has seen a Screen container, and after onRemoved.
     */
    static Screen getTabsOf(TabItem item) {
        return item.screen;
    }

}
