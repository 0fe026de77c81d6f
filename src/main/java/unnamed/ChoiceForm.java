package unnamed;

/**
 * The form of a choice widget's options. It listens for the choice opening it, so that the
 * picked option has the focus when it shows; the back key returns without a pick.
 */
final class ChoiceForm extends Form implements SelectionListener {
	private final ChoiceScreen choice;

	ChoiceForm(ChoiceScreen choice, String tag) {
		super(tag);
		this.choice = choice;
		choice.listener = this;
	}

	public void onOpen(Component source) {
		Object picked = choice.getChildById("choiceradiogroup").getAttribute("selectedradiobutton");
		if (picked instanceof FocusableItem) {
			getFocusManager().setFocus((Component) picked);
		}
	}

	public boolean handleKey(byte type, int key) {
		if (type == 10 && (key == 256 || key == 32)) {
			ChoiceScreen.restoreState(choice);
			return true;
		}
		return super.handleKey(type, key);
	}
}
