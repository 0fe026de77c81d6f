package unnamed;

public class FrameTicker implements WorkerTask {
	private Picture screen;

	FrameTicker(Picture screen) {
		this.screen = screen;
	}

	/**
	 * The first call only stamps the time, so the first frame gets a full delay. Frames advance
	 * once more than the frame delay has passed.
	 */
	public final boolean isDone() {
		if(this.screen.isPlaying()) {
			if(Picture.getLastFrameTime(this.screen) == 0L) {
				Picture.setLastFrameTime(this.screen, System.currentTimeMillis());
			} else if(System.currentTimeMillis() - Picture.getLastFrameTime(this.screen) > Picture.getFrameDelay(this.screen)) {
				Picture.setLastFrameTime(this.screen, System.currentTimeMillis());
				Picture.getAnimation(this.screen).nextFrame();
				this.screen.invalidate();
			}
		}

		// returning true ends the ticker once the image is no longer active
		if(!this.screen.isActive()) {
			Picture.setTicker(this.screen, null);
			return true;
		}

		return false;
	}

	public FrameTicker() {}

	public static String booleanToString(boolean b) {
		return b ? "true" : "false";
	}
	    
	/**
	 * Only "true" or "!false" after trimming count as true; null gives false.
	 */
	public static boolean parseBoolean(String str) {
		return str == null ? false : "true".equals(str.trim()) || "!false".equals(str.trim()) ? true : false;
	}
}
