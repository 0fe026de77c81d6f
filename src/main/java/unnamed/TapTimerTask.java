package unnamed;

import java.util.TimerTask;

/**
 * Fires when no second tap came: the single tap opens what lies under it.
 */
final class TapTimerTask extends TimerTask {
	private final MapScreen map;
	private final int x, y;

	TapTimerTask(MapScreen map, int x, int y) {
		this.map = map;
		this.x = x;
		this.y = y;
	}

	public final void run() {
		// ends the timer's thread; the next first tap makes a new timer
		map.tapTimer.cancel();
		map.tapPending = false;
		map.openAt(x, y);
	}
}
