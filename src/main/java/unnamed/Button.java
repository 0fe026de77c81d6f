package unnamed;

/**
 * A clickable with a text label and an icon, which can show a selected state.
 */
public class Button extends Event {
	Icon icon;
	private boolean selected;

	public Button(String tag) {
		super(tag);
		setAttribute("layout", "hbox");
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelectedState(boolean selected) {
		this.selected = selected;
		invalidate();
	}

	public boolean hasState(String state) {
		return "selected".equals(state) ? selected : super.hasState(state);
	}
}
