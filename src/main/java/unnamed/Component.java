package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one widget base: a tree of children with an id, style classes, bounds, a layout and a
 * paint. Children are chained from child through next; parent and container point back up.
 */
public class Component {
	public static final Style DEFAULT_BACKGROUND = new Style(0xffffff);
	public static final Style DEFAULT_BORDER = new Style(0x404040);
	public static final Style DEFAULT_SHADOW = new Style(0x808080);
	public static final Anchor DEFAULT_ALIGN = Anchor.LEFT;
	public static final ScrollStyle DEFAULT_SCROLL = new ScrollStyle();

	/**
	 * Style rules of the program, read once from /style.css.
	 */
	private static Vector rules;

	public Component parent;
	public Component container;
	/** first child */
	public Component child;
	/** next sibling */
	public Component next;
	Component prev;
	/** focus chain, kept by the FocusManager */
	public Component nextItem;
	public Component prevItem;
	/** the item binding this component was built with */
	Binding binding;

	private final String tag;
	private String id;
	private String[] styleClasses;
	private boolean visible = true;
	private Layout layout;
	private Padding padding = new Padding();
	private int x, y, width, height;
	private int fixedWidth = -1, fixedHeight = -1, minHeight = 0;
	private int bufferWidth = -1, bufferHeight = -1;

	public Component() {
		this("component");
	}

	public Component(String tag) {
		this.tag = tag == null ? "component" : tag.toLowerCase();
	}

	public String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public String getTagName() {
		return tag;
	}

	public String getBaseTagName() {
		return null;
	}

	public String[] getStyleClasses() {
		return styleClasses;
	}

	public String[] getStates() {
		return null;
	}

	public boolean hasState(String state) {
		return false;
	}

	/**
	 * Returns false for names it does not know.
	 */
	public boolean setAttribute(String name, String value) {
		if ("id".equals(name)) {
			id = value;
		} else if ("class".equals(name)) {
			Tokenizer t = new Tokenizer(value, " ");
			styleClasses = new String[t.countTokens()];
			for (int i = 0; i < styleClasses.length; i++) {
				styleClasses[i] = t.nextToken();
			}
			invalidate();
		} else if ("visible".equals(name)) {
			setVisible(FrameTicker.parseBoolean(value));
		} else if ("layout".equals(name)) {
			layout = "hbox".equals(value) ? new AnchoredLayout(true, Anchor.LEFT_RIGHT)
					: "fill".equals(value) ? Layouts.DEFAULT : PlainLayout.INSTANCE;
		} else if ("padding".equals(name)) {
			padding.top = padding.left = padding.bottom = padding.right = Integer.parseInt(value);
		} else if ("width".equals(name)) {
			fixedWidth = Integer.parseInt(value);
		} else if ("height".equals(name)) {
			fixedHeight = Integer.parseInt(value);
		} else if ("minheight".equals(name)) {
			minHeight = Integer.parseInt(value);
		} else {
			return false;
		}
		return true;
	}

	public Object getAttribute(String name) {
		if ("layout".equals(name)) {
			return createLayout();
		}
		if ("layout-data".equals(name)) {
			return getPlacement();
		}
		if ("id".equals(name)) {
			return id;
		}
		return null;
	}

	public Layout createLayout() {
		return layout != null ? layout : PlainLayout.INSTANCE;
	}

	public Placement getPlacement() {
		return Position.DEFAULT;
	}

	/**
	 * Appends the child and returns this.
	 */
	public Component addChild(Component c) {
		if (c.parent != null) {
			c.detach();
		}
		Component last = getLastChild();
		if (last == null) {
			child = c;
		} else {
			last.next = c;
			c.prev = last;
		}
		c.parent = this;
		c.container = this;
		c.onAdded(c);
		c.onParentChanged(this);
		relayout();
		return this;
	}

	public void removeChild(Component c) {
		if (c.parent != this) {
			return;
		}
		if (c.prev != null) {
			c.prev.next = c.next;
		} else {
			child = c.next;
		}
		if (c.next != null) {
			c.next.prev = c.prev;
		}
		c.next = c.prev = null;
		c.parent = null;
		c.container = null;
		c.onRemoved(c);
		onChildRemoved(c);
		relayout();
	}

	public void removeAllChildren() {
		while (child != null) {
			removeChild(child);
		}
	}

	public void reset() {
		removeAllChildren();
	}

	public final Component getFirstChild() {
		return child;
	}

	public final Component getLastChild() {
		Component c = child;
		while (c != null && c.next != null) {
			c = c.next;
		}
		return c;
	}

	public final Component getParent() {
		return parent;
	}

	public final Component getContainer() {
		return container;
	}

	public Component getContent() {
		return child;
	}

	/**
	 * Removes this component from its parent; a popup layer leaves the navigator instead.
	 */
	public void detach() {
		if (parent != null) {
			parent.removeChild(this);
		} else {
			ActionDispatcher.getCurrent().close(this);
		}
	}

	public void destroy() {
		for (Component c = child; c != null; c = c.next) {
			c.destroy();
		}
		binding = null;
	}

	public void dispose() {
		detach();
		destroy();
	}

	protected void onAdded(Component child) {
	}

	protected void onRemoved(Component oldChild) {
	}

	protected void onChildRemoved(Component child) {
	}

	protected void onChildChanged(Component child) {
	}

	public void onParentChanged(Component parent) {
		for (Component c = child; c != null; c = c.next) {
			c.onParentChanged(this);
		}
	}

	/**
	 * Finds this component or a descendant by id.
	 */
	public Component getComponent(String id) {
		if (id.equals(this.id)) {
			return this;
		}
		Component found = getChildById(id);
		for (Component c = child; found == null && c != null; c = c.next) {
			found = c.getComponent(id);
		}
		return found;
	}

	/**
	 * A widget's own internal child by its tag; none here.
	 */
	public Component getChildById(String id) {
		return null;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		relayout();
	}

	public final boolean isVisible() {
		return visible;
	}

	public boolean canFocus() {
		return false;
	}

	public boolean isFocusable() {
		return canFocus() && visible;
	}

	public boolean isEnabled() {
		return true;
	}

	public FocusManager getFocusManager() {
		return parent != null ? parent.getFocusManager() : null;
	}

	/**
	 * Tells this component and its ancestors that focus moved to or from the given one.
	 */
	public void notifyFocusChanged(Component focused, boolean lost) {
		for (Component c = this; c != null; c = c.parent) {
			if (!lost) {
				c.onFocusChanged(focused);
			}
		}
		Form form = getForm();
		if (!lost && form != null) {
			form.scrollTo(focused);
		}
		invalidate();
	}

	protected void onFocusChanged(Component focused) {
	}

	protected void refreshFocus() {
		for (Component c = child; c != null; c = c.next) {
			c.refreshFocus();
		}
	}

	final Form getForm() {
		Component c = this;
		while (c != null && !(c instanceof Form)) {
			c = c.parent;
		}
		return (Form) c;
	}

	/**
	 * Key events (byte type, int key); the fire key activates the component.
	 */
	public boolean handleKey(byte type, int key) {
		if (type == 10 && key == 16) {
			return activate();
		}
		return false;
	}

	/**
	 * Focus events 30 (gained) and 31 (lost).
	 */
	public boolean handleFocusEvent(byte type) {
		return false;
	}

	public boolean handlePointer(byte type, int x, int y) {
		return false;
	}

	public boolean activate() {
		return false;
	}

	/**
	 * The deepest visible component under the absolute point, or null.
	 */
	final Component componentAt(int px, int py) {
		if (!visible || px < 0 || py < 0 || px >= width || py >= height) {
			return null;
		}
		Component found = this;
		// a form's title covers its content, which shows moved up by the form's scroll
		if (this instanceof Form) {
			if (py < ((Form) this).titleHeight()) {
				return this;
			}
			py += ((Form) this).scrollY;
		}
		// a scroll pane's scrolled area shows its children moved back by the pane's offsets
		if (this instanceof TabScroller) {
			px += ((Attribute) parent).scrollX;
			py += ((Attribute) parent).scrollY;
		}
		for (Component c = child; c != null; c = c.next) {
			Component hit = c.componentAt(px - c.x, py - c.y);
			if (hit != null) {
				found = hit;
			}
		}
		return found;
	}

	protected void onClose(Component focused) {
		finishClose();
		ActionDispatcher.getCurrent().pop();
	}

	protected void finishClose() {
		FocusManager fm = getFocusManager();
		if (fm != null) {
			fm.setFocus(null);
		}
	}

	public void onShow() {
		onShow(this);
		for (Component c = child; c != null; c = c.next) {
			c.onShow();
		}
	}

	protected void onShow(Component component) {
	}

	public Object lookupResource(String uri, boolean addRef) {
		return loadResource(uri, addRef);
	}

	protected Object loadResource(String uri, boolean addRef) {
		if (parent != null) {
			return parent.loadResource(uri, addRef);
		}
		return ActionDispatcher.loadImage(uri);
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public final boolean hasFillHeight() {
		return fixedHeight == -2;
	}

	protected void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Padding getPadding() {
		return padding;
	}

	public Insets getInsets() {
		return padding;
	}

	public int getPreferredWidth() {
		if (fixedWidth >= 0) {
			return fixedWidth;
		}
		return ((Layout) getAttribute("layout")).preferredWidth(this);
	}

	public int getPreferredHeight() {
		return getPreferredHeight(width);
	}

	public int getPreferredHeight(int forWidth) {
		if (fixedHeight >= 0) {
			return fixedHeight;
		}
		return Math.max(minHeight, ((Layout) getAttribute("layout")).preferredHeight(this, forWidth));
	}

	/**
	 * Lays the children out within the current bounds, then runs the after-layout hook when the
	 * size changed. One layout runs at a time, whichever thread asks for it.
	 */
	public void layout() {
		synchronized (Component.class) {
			layoutContent();
			if (width != bufferWidth || height != bufferHeight) {
				bufferWidth = width;
				bufferHeight = height;
				if (width > 0 && height > 0) {
					initBuffers(this);
				}
			}
		}
	}

	protected void layoutContent() {
		((Layout) getAttribute("layout")).layout(this);
	}

	protected void initBuffers(Component component) {
	}

	public void relayout() {
		Navigator nav = ActionDispatcher.getCurrent();
		if (nav != null) {
			nav.layoutPending = true;
			nav.repaint();
		}
	}

	public void invalidate() {
		Navigator nav = ActionDispatcher.getCurrent();
		if (nav != null) {
			nav.repaint();
		}
	}

	public void invalidate(boolean now) {
		invalidate();
	}

	public Style getBackgroundStyle() {
		String value = getStyleValue("background");
		return value == null ? null : new Style(Style.parseColor(value));
	}

	public Style getBorderStyle() {
		String value = getStyleValue("border");
		return value == null ? null : new Style(Style.parseColor(value));
	}

	public Style getShadowStyle() {
		return null;
	}

	public Anchor getTextAlignment() {
		return "center".equals(getStyleValue("align")) ? Anchor.CENTER : DEFAULT_ALIGN;
	}

	/**
	 * The value of a style property from the best scoring rule that has it, or null.
	 */
	public final String getStyleValue(String property) {
		if (rules == null) {
			rules = StyleRule.load("/style.css");
		}
		String value = null;
		int best = 0;
		MatchScorer scorer = new MatchScorer(this);
		for (int i = 0; i < rules.size(); i++) {
			StyleRule rule = (StyleRule) rules.elementAt(i);
			String v = (String) rule.properties.get(property);
			if (v != null && rule.statesMatch(this)) {
				int score = scorer.score(rule);
				if (score >= best && score > 0) {
					best = score;
					value = v;
				}
			}
		}
		return value;
	}

	public void paint(Graphics g) {
		Style shadow = getShadowStyle();
		if (shadow != null) {
			g.setColor(shadow.color);
			g.fillRect(3, 3, width, height);
		}
		Style background = getBackgroundStyle();
		if (background != null) {
			g.setColor(background.color);
			g.fillRect(0, 0, width, height);
		}
		Style border = getBorderStyle();
		if (border != null) {
			g.setColor(border.color);
			g.drawRect(0, 0, width - 1, height - 1);
		}
		paintContent(g);
	}

	/**
	 * Paints the visible children, each translated to its origin and clipped to its bounds.
	 */
	protected void paintContent(Graphics g) {
		int tx = g.getTranslateX(), ty = g.getTranslateY();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (Component c = child; c != null; c = c.next) {
			if (c.visible && c.width > 0 && c.height > 0) {
				g.translate(c.x, c.y);
				g.clipRect(0, 0, c.width, c.height);
				if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
					c.paint(g);
				}
				g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
				g.setClip(cx, cy, cw, ch);
			}
		}
	}

	/** the length a bar of this component wants along its axis */
	int length;
	private Component host;

	/**
	 * Sets the size of the bars this component draws; the base has none and hands on to its
	 * children.
	 */
	protected void updateBarWidth() {
		for (Component c = child; c != null; c = c.next) {
			c.updateBarWidth();
		}
	}

	/**
	 * The size the component takes here: its preferred width, and its preferred height within
	 * this component's inner width.
	 */
	public final Position measure(Component c) {
		Insets p = getInsets();
		int w = c.getPreferredWidth();
		return new Position(null, w, c.getPreferredHeight(Math.min(w, getWidth() - p.left - p.right)));
	}

	/**
	 * Places this component at the point with the given size, at most the maximum where that is
	 * above 0, and lays it out.
	 */
	public final Component layoutAt(int x, int y, int width, int height, int maxWidth, int maxHeight) {
		setBounds(x, y, maxWidth > 0 ? Math.min(width, maxWidth) : width, maxHeight > 0 ? Math.min(height, maxHeight) : height);
		layout();
		return this;
	}

	/**
	 * How this component's width follows what its container offers.
	 */
	public SizePolicy getSizePolicy() {
		return SizePolicies.DEFAULT;
	}

	/**
	 * The component this one is attached to, or null.
	 */
	public final Component getHost() {
		return host;
	}

	/**
	 * Attaches this component to the view, which is told through onChildChanged.
	 */
	public Component attachTo(Component view) {
		host = view;
		if (view != null) {
			view.onChildChanged(this);
		}
		invalidate();
		return this;
	}

	/**
	 * The pointer moved to the point while the source is dragged with this component.
	 */
	protected void onDragMove(Component dragSource, int x, int y) {
	}

	/**
	 * Moves a dragged component to the point; false when it cannot be dragged.
	 */
	public boolean dragTo(byte dragButton, int x, int y) {
		return false;
	}

	/**
	 * The dragged component was let go over the drop target.
	 */
	protected void onDropped(Component dropTarget) {
	}

	static Image image(Object resource) {
		return resource instanceof Image ? (Image) resource : null;
	}
}
