package unnamed;

/**
 * A focusable component that fires its action when activated by the fire key or a tap.
 */
public class Event extends FocusableItem {
	String action;
	Label label;

	public Event(String tag) {
		super(tag);
	}

	public boolean setAttribute(String name, String value) {
		if ("onaction".equals(name)) {
			action = value;
			return true;
		}
		if ("text".equals(name)) {
			if (label == null) {
				label = new Label();
				addChild(label);
			}
			label.setText(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * The item binding of the row this component belongs to.
	 */
	public final Binding getBinding() {
		return binding;
	}

	public boolean activate() {
		if (action != null) {
			ActionDispatcher.dispatch(ActionDispatcher.createAction(action, this));
			return true;
		}
		return false;
	}

	public boolean handlePointer(byte type, int x, int y) {
		if (type == 21 && canFocus()) {
			requestFocus();
			activate();
			return true;
		}
		return super.handlePointer(type, x, y);
	}
}
