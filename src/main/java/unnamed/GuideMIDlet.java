/*
 * Starts the program on the first startApp only: builds the toolkit canvas from a StageItemFactory
 * and the MainController, makes it current, then starts the TaskRunner and the controller. Pausing
 * does nothing, destroying stops the TaskRunner, and a reset asks the controller to update all.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.kalmeo.kuix.core.KuixMIDlet;

/**
 * The program's start: it hands its item factory and controller to the toolkit, shows the
 * toolkit's canvas and starts the controller.
 */
public final class GuideMIDlet extends KuixMIDlet implements MidletHost {
	private boolean started;

	protected final void startApp() {
		// The platform calls startApp again on each resume, so this guard keeps the setup from
		// running twice; a resume only repaints.
		if (!started) {
			started = true;
			Display.getDisplay(this).setCurrent(ActionDispatcher.init(new StageItemFactory(this), MainController.instance));
			TaskRunner.instance.start();
			MainController.instance.start();
		}
		onShow();
	}

	protected final void pauseApp() {
		onHide();
	}

	protected final void destroyApp(boolean unconditional) {
		onExit();
	}

	public final MIDlet getMidlet() {
		return this;
	}

	public final int getLayoutMode() {
		return 0;
	}

	public final String getAppName() {
		return getAppProperty("MIDlet-Name");
	}

	public final String getVersion() {
		return getAppProperty("MIDlet-Version");
	}

	public final void onShow() {
		ActionDispatcher.getCurrent().repaint();
	}

	public final void onHide() {
	}

	public final void onExit() {
		TaskRunner.instance.stop();
	}

	public final void onReset() {
		MainController.instance.handleMessage("askUpdate", new Object[] { "all" });
	}
}
