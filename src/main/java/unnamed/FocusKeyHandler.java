/*
 * Focus manager for a menu popup. Back keys and pointer presses that nothing consumes become a
 * back step, and the dismiss key dismisses a Dismissable item. Keys it does not take go first to
 * the base manager and then to handleUnhandled. goBack either hides the menu's owner or refreshes
 * the popup.
 */
package unnamed;

/**
 * Focus manager for a dismissable dialog.
 */
final class FocusKeyHandler extends FocusManager {
    /**
     * Its owner decides in goBack whether the owner is hidden or the popup is refreshed.
     */
    private MenuPopup menu;

    FocusKeyHandler(MenuPopup menu, Component container,
            boolean rootContainer) {
        super(container, true);
        this.menu = menu;
    }

    public final boolean handleKey(byte action, int keyCode) {
        switch (action) {
        case 10:
        case 12:
            switch (keyCode) {
            case 4:
            case 256:
                goBack();
                return true;
            // Walks from firstItem to the first Dismissable, focuses it and dismisses it, passing
            // over items that are not Dismissable.
            case 8:
            	// skip over non-dismissables
            	Component c = firstItem;
                while (c != null) {
                	if (c instanceof Dismissable) {
                		setFocus(c);
                		((Dismissable) c).dismiss();
                		break;
                	}
                    c = c.nextItem;
                }
            	// skip over non-dismissables
            	c = firstItem;
                while (c != null) {
                	if (c instanceof Dismissable) {
                		setFocus(c);
                		((Dismissable) c).dismiss();
                		break;
                	}
                    c = c.prevItem;
                }
                return true;
            }
        }

        // Reached for every other action or key code, including actions 10 and 12 with keys other
        // than 4, 8 and 256.
        if (!super.handleKey(action, keyCode)) {
            return handleUnhandled(action, keyCode);
        }
        return true;
    }

    public final boolean handlePointer(byte action, int x, int y) {
        boolean consumed = super.handlePointer(action, x, y);
        // A press of action 21 that the base manager did not consume is treated as going back.
        if (action == 21 && !consumed) {
            goBack();
            return true;
        }
        return consumed;
    }

    private void goBack() {
        // The managed container must be a MenuPopup, or this cast throws ClassCastException.
        MenuPopup popup = (MenuPopup) super.container;
        // An owner whose own parent is a MenuPopup is not hidden; the popup is refreshed instead,
        // as it is when there is no owner.
        if (menu.owner != null && ! (menu.owner.parent instanceof MenuPopup)) {
            menu.owner.hide();
        } else {
            popup.onRefresh();
        }
    }
}
