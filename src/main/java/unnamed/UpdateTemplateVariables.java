/*
 * Answers one template variable, updateAction, with the action name sync or doUpdate chosen at
 * construction; every other name gives null.
 */
package unnamed;

final class UpdateTemplateVariables extends Binding {

	private final boolean useSync;

	/**
	 * Constructor.
	 */
	UpdateTemplateVariables(MainController mainController, boolean useSync) {
		super();
		this.useSync = useSync;
	}

	/**
	 * @see Binding#getVariable(String)
	 */
	protected final Object getVariable(String name) {
		if ("updateAction".equals(name)) {
			if (this.useSync) {
				return "sync";
			} else {
				return "doUpdate";
			}
		}
		return null;
	}
}
