package unnamed;


public final class ScreenFactory {

	/**
	 * Indicates whether the device supports high resolution.
	 */
	private static boolean hiRes;

	/**
	 * Indicates whether the device supports touch input.
	 */
	private static boolean touchSupported;

	/**
	 * Picks one variant: touch first, then hires, then the plain resource. A variant counts as
	 * present only if opening it succeeds. The static flags are recomputed on every call and
	 * reflect only the latest load.
	 */
	public static Form loadScreen(String resource, Binding bindings) {
		// Determine constraints
		ScreenFactory.hiRes = ActionDispatcher.getCurrent().getWidth() >= 320;
		ScreenFactory.touchSupported = ActionDispatcher.getCurrent().hasPointerEvents();

		// Determine the resource to look for
		if (ScreenFactory.hiRes) {
			try {
				ActionDispatcher.openResource(new StringBuffer().append("hires/").append(resource).toString());
			} catch (IllegalArgumentException ex) {
				// No hi-res alternative exists
				ScreenFactory.hiRes = false;
			}
		}
		if (ScreenFactory.touchSupported) {
			try {
				ActionDispatcher.openResource(new StringBuffer().append("touch/").append(resource).toString());
			} catch (IllegalArgumentException ex) {
				// No touch alternative exists
				ScreenFactory.touchSupported = false;
			}
		}

		// Create the actual screen
		if (ScreenFactory.touchSupported) {
			System.out.println(new StringBuffer().append("Loading touch/").append(resource).toString());
			return ActionDispatcher.createScreen(new StringBuffer().append("touch/").append(resource).toString(), bindings);
		} else if (ScreenFactory.hiRes) {
			System.out.println(new StringBuffer().append("Loading hires/").append(resource).toString());
			return ActionDispatcher.createScreen(new StringBuffer().append("hires/").append(resource).toString(), bindings);
		} else {
			System.out.println(new StringBuffer().append("Loading ").append(resource).toString());
			return ActionDispatcher.createScreen(resource, bindings);
		}
	}
}
