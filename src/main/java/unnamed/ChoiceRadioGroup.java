package unnamed;

/**
 * The radio group of a choice widget's options: a pick returns to the screen the choice is on.
 */
final class ChoiceRadioGroup extends RadioGroup {
	private final ChoiceScreen choice;

	ChoiceRadioGroup(ChoiceScreen choice, String tag) {
		super(tag);
		this.choice = choice;
	}

	public void selectButton(RadioButton radioButton, boolean notify) {
		super.selectButton(radioButton, notify);
		if (notify) {
			ChoiceScreen.restoreState(choice);
			choice.choiceContainer.relayout();
		}
	}
}
