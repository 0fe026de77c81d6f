package unnamed;


final class StageTemplateVariables extends Binding {

	/**
	 * Constructor.
	 */
	StageTemplateVariables(MainController mainController) {
		super();
	}

	/**
	 * @see Binding#getVariable(String)
	 */
	protected final Object getVariable(String name) {
		if ("minHeight".equals(name)) {
			// A third of the remaining height, but at least 48 pixels
			int availableHeight = ActionDispatcher.getCurrent().getHeight(); // Screen height
			availableHeight -= 70;
			availableHeight -= 5;
			availableHeight -= 10;
			// The screen height minus 85, divided by 3, but at least 48. For example, 320 gives 78
			// and 200 gives 48.
			return new StringBuffer().append(Math.max(48, availableHeight / 3)).toString();
		}
		return null;
	}
}
