/*
 * Component that can hold focus, set up through attributes, with focused and enabled flags that
 * feed the hover and disabled states. requestFocus hands the item to the FocusManager from
 * getFocusManager. If no manager is reachable yet, it sets a pending flag that onParentChanged
 * replays. Turning focusable or enabled off, hiding or detaching calls releaseFocus, so focus does
 * not stay on an item that can no longer take it. Focus events 30 and 31 set the flag, invalidate,
 * dispatch the onfocus or onlostfocus action and notify listeners.
 */
package unnamed;

/**
 * A focusable component.
 */
public class FocusableItem extends Component {

    /**
     * State names that hasState answers; getStates returns this one shared array itself.
     */
    private static String[] states = { "hover", "disabled" };

    protected boolean focusable = true, enabled = true;

    private boolean focused = false;

    /**
     * Action strings from the onfocus and onlostfocus attributes, dispatched on focus gain and
     * loss; null means no action.
     */
    private String onFocusAction, onLostFocusAction;

    /**
     * Set when requestFocus ran with no reachable manager, and cleared by the next
     * onParentChanged.
     */
    private boolean pendingFocus = false;

    public FocusableItem() {
        super();
    }

    public FocusableItem(String id) {
        super(id);
    }

    public boolean setAttribute(String name, String value) {
        if ("onfocus".equals(name)) {
            onFocusAction = value;
            return true;
        } else if ("onlostfocus".equals(name)) {
            onLostFocusAction = value;
            return true;
        } else if ("enabled".equals(name)) {
            setEnabled(FrameTicker.parseBoolean(value));
            return true;
        } else if ("focusable".equals(name)) {
            setFocusable(FrameTicker.parseBoolean(value));
            return true;
        } else if ("focused".equals(name)) {
            // A false value does nothing: this attribute can only request focus, never release it.
            if (FrameTicker.parseBoolean(value)) {
                requestFocus();
            }
            return true;
        } else {
            return super.setAttribute(name, value);
        }
    }

    public Object getAttribute(String name) {
        if ("focused".equals(name)) {
            return FrameTicker.booleanToString(focused);
        } else {
            return super.getAttribute(name);
        }
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
        if (!focusable) {
            releaseFocus();
        }
    }

    /**
     * An item that is focusable but disabled still refuses focus; both flags must be true.
     */
    public boolean canFocus() {
        return enabled && focusable;
    }

    public final boolean getFocused() {
        return focused;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        invalidate(true);
        if (!enabled) {
            releaseFocus();
        }
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            releaseFocus();
        }
        super.setVisible(visible);
    }

    public final String[] getStates() {
        return states;
    }

    public boolean hasState(String state) {
        if ("hover".equals(state)) {
            return focused;
        } else if ("disabled".equals(state)) {
            return !enabled;
        }
        return false;
    }

    /**
     * Only acts when this item is focused and a manager is reachable. Each moveFocus call may
     * move focus; focus is cleared to null only if it still rests here after both.
     */
    private void releaseFocus() {
        FocusManager fm;
        if (focused && (fm = getFocusManager()) != null) {
            fm.moveFocus(true, null);
            if (fm.getFocused() == this) {
                fm.moveFocus(false, null);
                if (fm.getFocused() == this) {
                    fm.setFocus(null);
                }
            }
        }
    }

    public final void detach() {
        releaseFocus();
        super.detach();
    }

    public final void requestFocus() {
        if (canFocus()) {
            FocusManager fm = getFocusManager();
            if (fm != null) {
                // Scrolls the enclosing Attribute, if one is found, so the item is in view before
                // it takes focus.
                Attribute parent = FocusManager.findAttribute(this);
                if (parent != null) {
                    parent.scrollIntoView(this, false);
                }
                fm.setFocus(this);
            } else {
                pendingFocus = true;
            }
        }
    }

    public final boolean handleFocusEvent(byte action) {
        switch (action) {
        case 30:
            focused = true;
            invalidate(true);
            if (onFocusAction != null) {
                ActionDispatcher.dispatch(ActionDispatcher.createAction(onFocusAction, this));
            }
            notifyFocusChanged(this, false);
            return true;
        case 31:
            focused = false;
            invalidate(true);
            if (onLostFocusAction != null) {
                ActionDispatcher.dispatch(ActionDispatcher.createAction(onLostFocusAction,
                        this));
            }
            notifyFocusChanged(this, true);
            return true;
        default:
            return super.handleFocusEvent(action);
        }
    }

    public boolean handlePointer(byte action, int x, int y) {
        // A press of action 21 on an item that can take focus requests focus and consumes the
        // event; otherwise the base class handles it.
        if (canFocus() && action == 21) {
            requestFocus();
            return true;
        }
        return super.handlePointer(action, x, y);
    }

    public void onParentChanged(Component parent) {
        super.onParentChanged(parent);
        // Replays a request deferred while no manager was reachable; requestFocus drops it if
        // canFocus is false by now.
        if (pendingFocus) {
            pendingFocus = false;
            requestFocus();
        }
    }

}
