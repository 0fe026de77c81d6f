package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * An example of the toolkit's widgets on one screen, /example.xml: a popup box, a menu, a choice,
 * tabs with a scroll pane, a gauge and a map view with a marker to drag. The label at the top
 * tells what the widgets' actions report.
 */
public final class ToolkitExample extends MIDlet implements MessageListener {
	private Form screen;

	protected void startApp() {
		if (screen == null) {
			Display.getDisplay(this).setCurrent(ActionDispatcher.init(new ItemFactory(), this));
			TaskRunner.instance.start();
			screen = ActionDispatcher.createScreen("/example.xml", null);
			screen.show();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		TaskRunner.instance.stop();
	}

	public boolean handleMessage(Object action, Object[] params) {
		if ("status".equals(action)) {
			status((String) params[0]);
		} else if ("popup".equals(action)) {
			ActionDispatcher.showPopup("/example_popup.xml", null);
		} else if ("picked".equals(action)) {
			status("Picked " + ((Component) params[0]).getAttribute("value"));
		} else if ("gauge".equals(action)) {
			status("Gauge " + ((Component) params[0]).getAttribute("value"));
		} else if ("exit".equals(action)) {
			destroyApp(true);
			notifyDestroyed();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Shows the text in the status label; actions while the screen is built find none yet.
	 */
	private void status(String text) {
		if (screen != null) {
			((Label) screen.getComponent("status")).setText(text);
		}
	}
}
