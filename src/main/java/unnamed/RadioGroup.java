/*
 * Keeps one selected RadioButton among the direct children and exposes it as the value attribute.
 * A value with no matching child is kept as pendingValue, and addChild later selects a button
 * carrying that value, or any button already checked. selectButton toggles the checked states and
 * is the only place the onchange action is dispatched.
 */
package unnamed;

public class RadioGroup extends Component {
	private RadioButton selectedButton = null;
    private String onChangeScript;
    private String pendingValue;

    public RadioGroup() {
        this("radiogroup");
    }
    
    public RadioGroup(String tag) {
    	super(tag);
    }

    public final boolean setAttribute(String name, String value) {
        if ("value".equals(name)) {
            if (value != null) {
                for (Component child = getFirstChild(); child != null; child = child.next) {
                    if (child instanceof RadioButton) {
                        RadioButton radio = (RadioButton) child;
                        if (value.equals(radio.value)) {
                            selectButton(radio, false);
                            return true;
                        }
                    }
                }
            }
            // selectButton clears pendingValue, so the value must be stored after this call.
            selectButton(null, false);
            pendingValue = value;
            return true;
        } else if ("onchange".equals(name)) {
            onChangeScript = value;
            return true;
        } else {
            return super.setAttribute(name, value);
        }
    }

    public final Object getAttribute(String name) {
        if ("value".equals(name)) {
            return (selectedButton != null) ? selectedButton.value : null;
        } else if ("selectedradiobutton".equals(name)) {
            return selectedButton;
        } else {
            return super.getAttribute(name);
        }
    }

    /**
     * Selects a specific RadioButton within this group.
     */
    public void selectButton(RadioButton radioButton, boolean notify) {
		// Buttons that are not direct children are ignored, and onchange fires only when notify is
		// set and the selection actually changes.
		if (radioButton != null && radioButton.parent != this) {
			return;
		}

		pendingValue = null;
		
		if (selectedButton != radioButton) {
			if (selectedButton != null) {
				selectedButton.setChecked(false, false);
			}
			
			selectedButton = radioButton;
			
			if (radioButton != null) {
				radioButton.setChecked(true, false);
			}
			
			if (notify && onChangeScript != null) {
				ActionDispatcher.dispatch(ActionDispatcher.createAction(onChangeScript, this));
			}
		}
	}

    /**
     * Runs after super.addChild because selectIfMatching rejects a button whose parent is not this
     * group.
     */
    public final Component addChild(Component component) {
        super.addChild(component);
        if (component instanceof RadioButton) {
            selectIfMatching((RadioButton) component);
        }
        return this;
    }

    /**
     * Drops the selection without unchecking the previously selected button.
     */
    public final void reset() {
        selectedButton = null;
        pendingValue = null;
        super.reset();
    }

	protected final void selectIfMatching(RadioButton button) {
		if (button == null || button.parent != this) {
			return;
		}
		
		// If value "b" is set before any children exist, a later unchecked button with value "b"
		// is selected and pendingValue is cleared; a checked button is adopted whatever the
		// pending value is.
		if (!button.isChecked()) {
			if (pendingValue == null) {
            	return;
        	}
			
			if (!pendingValue.equals(button.value)) {
				return;
			}
		}
		
		selectButton(button, false);
	}

    protected final void onChildRemoved(Component component) {
        if (component == selectedButton) {
            selectButton(null, false);
        }
        super.onChildRemoved(component);
    }
}
