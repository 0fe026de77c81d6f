/*
 * Worker step that moves an animated Picture on one frame whenever its frame delay has passed, and
 * unhooks itself from the picture once the picture is no longer active; it also carries two
 * helpers that turn booleans into text and back.
 */
package unnamed;

public class FrameTicker implements WorkerTask {
	private Picture picture;

	FrameTicker(Picture picture) {
		this.picture = picture;
	}

	public final boolean runStep() {
		if(this.picture.isPlaying()) {
			if(Picture.getLastFrameTime(this.picture) == 0L) {
				// The first step only stamps the time, so the first frame change comes a full
				// delay later.
				Picture.setLastFrameTime(this.picture, System.currentTimeMillis());
			} else if(System.currentTimeMillis() - Picture.getLastFrameTime(this.picture) > Picture.getFrameDelay(this.picture)) {
				Picture.setLastFrameTime(this.picture, System.currentTimeMillis());
				this.picture.nextFrame();
				this.picture.invalidate();
			}
		}

		// returning true ends the ticker once the image is no longer active
		if(!this.picture.isActive()) {
			Picture.setTicker(this.picture, null);
			return true;
		}

		return false;
	}

	public FrameTicker() {}

	public static String booleanToString(boolean b) {
		return b ? "true" : "false";
	}
	    
	public static boolean parseBoolean(String str) {
		return str == null ? false : "true".equals(str.trim()) || "!false".equals(str.trim()) ? true : false;
	}
}
