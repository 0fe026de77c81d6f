package unnamed;

import java.io.InputStream;

/**
 * Reaches the screens, popups, actions and resources of the running program.
 */
public final class ActionDispatcher {

	/**
	 * Opens a class-path resource; a missing one throws IllegalArgumentException.
	 */
	public static InputStream openResource(String path) {
		InputStream in = ActionDispatcher.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
		if (in == null) {
			throw new IllegalArgumentException(path);
		}
		return in;
	}
}
