package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map area with an overlay marker that the pointer drags: while dragged a DragHandle as big as
 * the marker follows the pointer at handlePosition, and where it is dropped the marker goes.
 */
public final class MapView extends Component {
	final Position handlePosition = new Position(Anchor.UNFILLED, -1, -1);
	final Component overlay;
	private final Position overlayPosition = new Position(Anchor.UNFILLED, -1, -1);
	private Component dragSource;
	private DragHandle handle;

	public MapView() {
		super("mapview");
		overlay = new ButtonWidget();
		addChild(overlay);
	}

	/**
	 * "overlay" is the marker, whose children are its content.
	 */
	public Component getChildById(String id) {
		return "overlay".equals(id) ? overlay : super.getChildById(id);
	}

	public boolean setAttribute(String name, String value) {
		if ("x".equals(name)) {
			overlayPosition.posX = Integer.parseInt(value);
			return true;
		}
		if ("y".equals(name)) {
			overlayPosition.posY = Integer.parseInt(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * The marker at its position, the handle at the handle position in the marker's size.
	 */
	protected void layoutContent() {
		overlay.setBounds(overlayPosition.posX, overlayPosition.posY, overlay.getPreferredWidth(), overlay.getPreferredHeight(overlay.getPreferredWidth()));
		overlay.layout();
		if (handle != null && handle.getHost() != null) {
			handle.setBounds(handlePosition.posX, handlePosition.posY, handle.getHost().getWidth(), handle.getHost().getHeight());
		}
	}

	/**
	 * A press on the marker starts a drag; moves go to the handle, and the release drops it.
	 * Points are taken relative to this view.
	 */
	public boolean handlePointer(byte type, int x, int y) {
		for (Component c = this; c != null; c = c.parent) {
			x -= c.getX();
			y -= c.getY() - (c instanceof Form ? ((Form) c).scrollY : 0);
		}
		if (type == 20) {
			dragSource = x >= overlay.getX() && y >= overlay.getY() && x < overlay.getX() + overlay.getWidth()
					&& y < overlay.getY() + overlay.getHeight() ? overlay : null;
			return dragSource != null;
		}
		if (type == 22 && dragSource != null) {
			if (handle == null) {
				handle = new DragHandle(this);
				addChild(handle);
			}
			handle.onDragMove(dragSource, x, y);
			handle.dragTo(type, x, y);
			layoutContent();
			return true;
		}
		if (type == 23 && handle != null) {
			handle.onDropped(handle.dropTarget);
			if (overlay.getHost() == handle) {
				overlayPosition.posX = Math.max(0, Math.min(getWidth() - overlay.getWidth(), handlePosition.posX));
				overlayPosition.posY = Math.max(0, Math.min(getHeight() - overlay.getHeight(), handlePosition.posY));
			}
			handle = null;
			dragSource = null;
			relayout();
			return true;
		}
		return false;
	}

	public int getPreferredHeight(int width) {
		return Math.max(super.getPreferredHeight(width), overlayPosition.posY + overlay.getPreferredHeight(width));
	}

	/**
	 * A grid for the map, the marker, and the handle's outline while it is dragged.
	 */
	public void paint(Graphics g) {
		g.setColor(0xe4eed8);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xc4d4b8);
		for (int i = 0; i < getWidth(); i += 16) {
			g.drawLine(i, 0, i, getHeight());
		}
		for (int i = 0; i < getHeight(); i += 16) {
			g.drawLine(0, i, getWidth(), i);
		}
		super.paint(g);
		if (handle != null && handle.parent == this) {
			g.setColor(0x20305a);
			g.drawRect(handle.getX(), handle.getY(), handle.getWidth() - 1, handle.getHeight() - 1);
		}
	}
}
