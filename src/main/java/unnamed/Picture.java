package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image from /img/, or one frame of it: an image of several frames side by side is animated
 * frame by frame, by a FrameTicker when it has a frame delay, or by whoever calls nextFrame.
 */
public class Picture extends Component {
	private Image image;
	private int frames = 1;
	private int frame;
	private int frameDelay;
	private long lastFrameTime;
	private FrameTicker ticker;

	public Picture() {
		super("picture");
	}

	public final void setImage(String path) {
		image = path == null || path.length() == 0 ? null : Component.image(lookupResource(path, true));
		frame = 0;
		relayout();
	}

	public boolean setAttribute(String name, String value) {
		if ("image".equals(name)) {
			setImage(value);
			return true;
		}
		if ("frames".equals(name)) {
			frames = Math.max(1, Integer.parseInt(value));
			relayout();
			return true;
		}
		if ("delay".equals(name)) {
			frameDelay = Integer.parseInt(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * A picture with a frame delay starts its ticker when it is shown.
	 */
	protected void onShow(Component component) {
		if (frameDelay > 0 && ticker == null) {
			ticker = new FrameTicker(this);
			TaskRunner.instance.addTask(ticker);
		}
	}

	public final void nextFrame() {
		frame = (frame + 1) % frames;
		invalidate();
	}

	public final boolean isPlaying() {
		return frames > 1 && frameDelay > 0;
	}

	/**
	 * A picture is active while it is in a tree or shown as a popup.
	 */
	public final boolean isActive() {
		Component root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root instanceof Panel || ActionDispatcher.getCurrent() != null && ActionDispatcher.getCurrent().isShown(root);
	}

	static long getLastFrameTime(Picture p) {
		return p.lastFrameTime;
	}

	static void setLastFrameTime(Picture p, long time) {
		p.lastFrameTime = time;
	}

	static int getFrameDelay(Picture p) {
		return p.frameDelay;
	}

	static void setTicker(Picture p, FrameTicker ticker) {
		p.ticker = ticker;
	}

	public int getPreferredWidth() {
		Insets p = getInsets();
		return (image == null ? 0 : image.getWidth() / frames) + p.left + p.right;
	}

	public int getPreferredHeight(int width) {
		Insets p = getInsets();
		return (image == null ? 0 : image.getHeight()) + p.top + p.bottom;
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (image != null) {
			int w = image.getWidth() / frames;
			int x = getTextAlignment() == Anchor.CENTER ? (getWidth() - w) / 2 : getInsets().left;
			g.drawRegion(image, frame * w, 0, w, image.getHeight(), 0, x, getInsets().top, Graphics.LEFT | Graphics.TOP);
		}
	}
}
