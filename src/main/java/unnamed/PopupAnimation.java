package unnamed;

import java.util.TimerTask;

/**
 * Moves the popup picture of the controller on by one frame each time it runs.
 */
final class PopupAnimation extends TimerTask {
	private final MainController host;

	PopupAnimation(MainController host) {
		this.host = host;
	}

	public final void run() {
		Picture picture = host.getPopupPicture();
		if (picture != null) {
			picture.nextFrame();
		}
	}
}
