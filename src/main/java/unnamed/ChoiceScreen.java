package unnamed;

/**
 * Choice widget that shows its options on a separate form with a radio group. Its internal
 * children are fixed, and added children are discarded.
 */
public final class ChoiceScreen extends Component {

	/**
	 * The container for the choice popup.
	 */
	final Component choiceContainer;

	/**
	 * The choice form.
	 */
	private final Form choiceScreen;

	/**
	 * The radio group.
	 */
	private final RadioGroup radioGroup;

	/**
	 * The screen that was shown before the choice screen.
	 */
	private Form savedScreen;

	/**
	 * The saved active flag of that screen.
	 */
	private boolean savedActive = false;

	/**
	 * The onselect listener.
	 */
	SelectionListener listener = null;

	Component tempContainer;

	public ChoiceScreen() {
		super("choice");
		this.choiceContainer = new ChoiceContainer(this, "choicecontainer");
		// Calls super.addChild because this class's addChild discards children.
		super.addChild(this.choiceContainer);
		this.choiceScreen = new ChoiceForm(this, "choicescreen");
		this.choiceScreen.setup();
		this.choiceScreen.setTitle(ActionDispatcher.getString("PLEASE_SELECT"));
		Attribute attribute = new Attribute();
		this.choiceScreen.addChild(attribute);
		this.radioGroup = new ChoiceRadioGroup(this, "choiceradiogroup");
		attribute.addChild(this.radioGroup);
	}

	/**
	 * OVERRIDDEN
	 * @see Component#setAttribute(String, String)
	 */
	public final boolean setAttribute(String name, String value) {
		if ("title".equals(name)) {
			this.choiceScreen.setTitle(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * OVERRIDDEN
	 * @see Component#getChildById(String)
	 */
	public final Component getChildById(String id) {
		if ("choicecontainer".equals(id)) {
			return this.choiceContainer;
		}
		if ("choicescreen".equals(id)) {
			return this.choiceScreen;
		}
		if ("choiceradiogroup".equals(id)) {
			return this.radioGroup;
		}
		return super.getChildById(id);
	}

	/**
	 * OVERRIDDEN
	 * @see Component#createLayout()
	 */
	public final Layout createLayout() {
		return ChoiceLayout.INSTANCE;
	}

	/**
	 * OVERRIDDEN
	 * @see Component#getComponent(String)
	 */
	public final Component getComponent(String id) {
		// The form is searched first, so its ids shadow the widget's own children.
		Component child = this.choiceScreen.getComponent(id);
		if (child == null) {
			return super.getComponent(id);
		}
		return child;
	}

	/**
	 * OVERRIDDEN
	 * @see Component#addChild(Component)
	 */
	public final Component addChild(Component child) {
		// Children are not accepted
		return this;
	}

	/**
	 * OVERRIDDEN
	 * @see Component#onShow()
	 */
	public final void onShow() {
		super.onShow();
		this.choiceScreen.onShow();
	}
	
	
	/**
	 * OVERRIDDEN
	 * @see Component#activate()
	 */
	public final boolean activate() {
		// Without a current panel nothing is saved or shown. The listener is told before the
		// switch. The previous screen is deactivated so only the choice form is active.
		Navigator nav = ActionDispatcher.getCurrent();
		Panel panel = nav.currentPanel;
		if (panel != null) {
			// Remember the current screen, deactivate it and show the choice screen in the panel
			if (this.listener != null) {
				this.listener.onOpen(this.choiceContainer);
			}
			this.savedScreen = panel.screen;
			this.savedActive = this.savedScreen.active;
			this.savedScreen.active = false;
			panel.show(this.choiceScreen);
		}
		return super.activate();
	}

	/**
	 * Restores the screen that was shown before the choice screen.
	 */
	static void restoreState(ChoiceScreen choice) {
		// Show the saved screen again and restore its active flag
		if (choice.savedScreen != null) {
			choice.savedScreen.show();
			choice.savedScreen.active = choice.savedActive;
			choice.savedScreen = null;
		}		
	}	
}
