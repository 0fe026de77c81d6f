package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas of the program: it paints the shown form and the popups above it, and turns the
 * device's key and pointer events into the widgets' codes.
 */
public final class Navigator extends Canvas {
	public final Panel currentPanel = new Panel();
	private final Vector layers = new Vector();
	private final MessageListener controller;
	boolean layoutPending;
	private int pressX, pressY;
	private boolean dragged;

	Navigator(MessageListener controller) {
		this.controller = controller;
		setFullScreenMode(true);
	}

	public final MessageListener getController() {
		return controller;
	}

	/**
	 * Shows a popup above everything else and focuses its first item.
	 */
	public final void push(Component popup) {
		synchronized (layers) {
			layers.addElement(popup);
		}
		layoutLayer(popup);
		popup.onShow();
		FocusManager fm = popup.getFocusManager();
		if (fm != null) {
			fm.ensureFocus();
		}
		popup.refreshFocus();
		repaint();
	}

	/**
	 * Removes the top popup.
	 */
	public final void pop() {
		synchronized (layers) {
			if (!layers.isEmpty()) {
				layers.removeElementAt(layers.size() - 1);
			}
		}
		repaint();
	}

	/**
	 * Closes a popup: it comes to the top, then its onClose takes it away.
	 */
	final void close(Component popup) {
		synchronized (layers) {
			if (!layers.removeElement(popup)) {
				return;
			}
			layers.addElement(popup);
		}
		FocusManager fm = popup.getFocusManager();
		popup.onClose(fm == null ? null : fm.getFocused());
	}

	public final boolean isShown(Component popup) {
		return layers.contains(popup);
	}

	final Component top() {
		synchronized (layers) {
			return layers.isEmpty() ? null : (Component) layers.lastElement();
		}
	}

	private void layoutLayer(Component popup) {
		int w = getWidth() - 16;
		int h = Math.min(popup.getPreferredHeight(w), getHeight() - 16);
		Anchor align = Anchor.CENTER;
		Object data = popup.getAttribute("layout-data");
		if (data instanceof Position && ((Position) data).align != null) {
			align = ((Position) data).align;
		}
		popup.setBounds(align.horizontalOffset(getWidth(), w), align.verticalOffset(getHeight(), h), w, h);
		popup.layout();
	}

	private void layoutAll() {
		layoutPending = false;
		if (currentPanel.screen != null) {
			currentPanel.screen.setBounds(0, 0, getWidth(), getHeight());
			currentPanel.screen.layout();
		}
		Vector copy = layersCopy();
		for (int i = 0; i < copy.size(); i++) {
			layoutLayer((Component) copy.elementAt(i));
		}
	}

	private Vector layersCopy() {
		Vector copy = new Vector();
		synchronized (layers) {
			for (int i = 0; i < layers.size(); i++) {
				copy.addElement(layers.elementAt(i));
			}
		}
		return copy;
	}

	/**
	 * Sizes and font metrics are final once the canvas is on the screen: lay out again.
	 */
	protected final void showNotify() {
		layoutPending = true;
	}

	protected final void sizeChanged(int w, int h) {
		layoutPending = true;
		repaint();
	}

	protected final void paint(Graphics g) {
		if (layoutPending) {
			layoutAll();
		}
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (currentPanel.screen != null) {
			currentPanel.screen.paint(g);
		}
		Vector copy = layersCopy();
		for (int i = 0; i < copy.size(); i++) {
			Component popup = (Component) copy.elementAt(i);
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, getWidth(), getHeight());
			g.translate(popup.getX(), popup.getY());
			g.clipRect(0, 0, popup.getWidth(), popup.getHeight());
			popup.paint(g);
		}
	}

	/**
	 * The widgets' key code: 1 up, 2 down, 4 left, 8 right, 16 fire, 64 and 32 the left and right
	 * soft keys, 256 back; 0 for keys the widgets do not use.
	 */
	final int translateKey(int keyCode) {
		switch (keyCode) {
		case -6:
			return 64;
		case -7:
			return 32;
		case -8:
		case -11:
			return 256;
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
		switch (action) {
		case UP:
			return 1;
		case DOWN:
			return 2;
		case LEFT:
			return 4;
		case RIGHT:
			return 8;
		case FIRE:
			return 16;
		}
		return 0;
	}

	/**
	 * Hands a key event to the top popup, or to the shown form, whose back action takes the back
	 * and right soft keys that nothing else used.
	 */
	public final boolean handleKey(byte type, int key) {
		boolean consumed = false;
		Component popup = top();
		if (popup != null) {
			FocusManager fm = popup.getFocusManager();
			consumed = fm != null && fm.handleKey(type, key);
		} else if (currentPanel.screen != null && currentPanel.screen.active) {
			Form form = currentPanel.screen;
			consumed = form.getFocusManager().handleKey(type, key);
			if (!consumed && type == 10 && (key == 256 || key == 32) && form.backAction != null) {
				ActionDispatcher.dispatch(ActionDispatcher.createAction(form.backAction, form));
				consumed = true;
			}
		}
		repaint();
		return consumed;
	}

	protected final void keyPressed(int keyCode) {
		handleKey((byte) 10, translateKey(keyCode));
	}

	protected final void keyReleased(int keyCode) {
		handleKey((byte) 11, translateKey(keyCode));
	}

	protected final void keyRepeated(int keyCode) {
		handleKey((byte) 12, translateKey(keyCode));
	}

	/**
	 * Hands a pointer event, in screen coordinates, to the top popup or the shown form.
	 */
	public final boolean handlePointer(byte type, int x, int y) {
		boolean consumed = false;
		Component popup = top();
		Component target = popup != null ? popup : currentPanel.screen;
		FocusManager fm = target == null ? null : target.getFocusManager();
		if (fm != null) {
			consumed = fm.handlePointer(type, x, y);
		}
		repaint();
		return consumed;
	}

	protected final void pointerPressed(int x, int y) {
		pressX = x;
		pressY = y;
		dragged = false;
		handlePointer((byte) 20, x, y);
	}

	protected final void pointerDragged(int x, int y) {
		if (Math.abs(x - pressX) > 4 || Math.abs(y - pressY) > 4) {
			dragged = true;
		}
		if (dragged) {
			handlePointer((byte) 22, x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {
		handlePointer((byte) 23, x, y);
		if (!dragged) {
			handlePointer((byte) 21, x, y);
		}
	}
}
