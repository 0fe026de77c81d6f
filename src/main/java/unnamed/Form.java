package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen: a title bar over content that scrolls to keep the focused component in view, and an
 * optional back action on the back key and the right soft key.
 */
public class Form extends Component {
	private static final Font TITLE_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/** whether the form takes the keys while shown */
	public boolean active = true;
	int scrollY;
	private int contentHeight;
	private String title;
	String backAction;
	private final FocusManager focusManager;
	private WorkerTask animation;

	public Form() {
		this("screen");
	}

	public Form(String tag) {
		super(tag);
		focusManager = new FocusManager(this, false);
	}

	public boolean setAttribute(String name, String value) {
		if ("title".equals(name)) {
			setTitle(value);
			return true;
		}
		if ("onback".equals(name)) {
			backAction = value;
			return true;
		}
		return super.setAttribute(name, value);
	}

	public final void setTitle(String title) {
		this.title = title;
		relayout();
	}

	public FocusManager getFocusManager() {
		return focusManager;
	}

	/**
	 * Sizes the form to the screen and lays it out.
	 */
	public final void setup() {
		Navigator nav = ActionDispatcher.getCurrent();
		setBounds(0, 0, nav.getWidth(), nav.getHeight());
		layout();
	}

	public final void show() {
		ActionDispatcher.getCurrent().currentPanel.show(this);
	}

	public final void hide() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	final int titleHeight() {
		return title == null ? 0 : TITLE_FONT.getHeight() + 6;
	}

	protected void layoutContent() {
		int top = titleHeight();
		Layout layout = (Layout) getAttribute("layout");
		contentHeight = layout.preferredHeight(this, getWidth());
		int viewport = getHeight() - top;
		int height = Math.max(viewport, contentHeight);
		// the layout fills the area under the title, then everything moves down below it
		int oldY = getY(), oldX = getX(), oldW = getWidth(), oldH = getHeight();
		setBounds(oldX, oldY, oldW, height);
		layout.layout(this);
		setBounds(oldX, oldY, oldW, oldH);
		for (Component c = child; c != null; c = c.next) {
			c.setBounds(c.getX(), c.getY() + top, c.getWidth(), c.getHeight());
		}
		scrollY = Math.max(0, Math.min(scrollY, contentHeight - viewport));
	}

	/**
	 * Scrolls by a quarter of the screen in the given direction; false at the end.
	 */
	final boolean scrollBy(int direction) {
		int max = Math.max(0, contentHeight - (getHeight() - titleHeight()));
		int old = scrollY;
		scrollY = Math.max(0, Math.min(max, scrollY + direction * getHeight() / 4));
		invalidate();
		return old != scrollY;
	}

	/**
	 * Scrolls so that the component is in view.
	 */
	final void scrollTo(Component c) {
		if (c == null) {
			return;
		}
		int y = 0;
		for (Component p = c; p != null && p != this; p = p.parent) {
			y += p.getY();
		}
		int top = titleHeight();
		int bottom = getHeight();
		if (y - scrollY < top) {
			scrollY = Math.max(0, y - top);
		} else if (y + c.getHeight() - scrollY > bottom) {
			scrollY = Math.min(y - top, y + c.getHeight() - bottom);
		}
	}

	public boolean handlePointer(byte type, int x, int y) {
		if (type == 20) {
			lastPointerY = y;
			return true;
		}
		if (type == 22) {
			int max = Math.max(0, contentHeight - (getHeight() - titleHeight()));
			scrollY = Math.max(0, Math.min(max, scrollY + lastPointerY - y));
			lastPointerY = y;
			invalidate();
			return true;
		}
		return false;
	}

	private int lastPointerY;

	/**
	 * An animated form repaints about once a second while it is shown.
	 */
	public final void setAnimated(boolean animated) {
		if (animated && animation == null) {
			animation = new WorkerTask() {
				private long last;

				public boolean runStep() {
					if (animation != this || parent == null) {
						return true;
					}
					if (System.currentTimeMillis() - last > 1000) {
						last = System.currentTimeMillis();
						invalidate();
					}
					return false;
				}
			};
			TaskRunner.instance.addTask(animation);
		} else if (!animated) {
			animation = null;
		}
	}

	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		Style background = getBackgroundStyle();
		if (background != null) {
			g.setColor(background.color);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		int top = titleHeight();
		g.translate(0, -scrollY);
		g.clipRect(0, top + scrollY, getWidth(), getHeight() - top);
		paintContent(g);
		g.translate(0, scrollY);
		g.setClip(0, 0, getWidth(), getHeight());
		if (title != null) {
			g.setColor(0x20305a);
			g.fillRect(0, 0, getWidth(), top);
			g.setColor(0xffffff);
			g.setFont(TITLE_FONT);
			g.drawString(title, getWidth() / 2, 3, Graphics.HCENTER | Graphics.TOP);
		}
		if (backAction != null) {
			g.setFont(FontInfo.SMALL);
			String text = "exit".equals(backAction) ? "Exit" : "Back";
			int w = FontInfo.SMALL.stringWidth(text) + 8;
			g.setColor(0x20305a);
			g.fillRect(getWidth() - w, getHeight() - FontInfo.lineHeight - 4, w, FontInfo.lineHeight + 4);
			g.setColor(0xffffff);
			g.drawString(text, getWidth() - 4, getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}
}
