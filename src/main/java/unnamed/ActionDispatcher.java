package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reaches the screens, popups, actions and resources of the running program: it builds screens
 * from their XML resources and hands actions to the controller.
 */
public final class ActionDispatcher {
	/** swaps which soft key picks a popup's first menu item */
	public static boolean reverseKeys = false;

	private static Navigator navigator;
	private static ItemFactory factory = new ItemFactory();
	private static Hashtable messages;
	private static final Hashtable images = new Hashtable();

	/**
	 * Sets the program up: the item factory for the screens' tags and the controller that takes
	 * their actions. Returns the canvas to show.
	 */
	public static Navigator init(ItemFactory itemFactory, MessageListener controller) {
		factory = itemFactory;
		navigator = new Navigator(controller);
		return navigator;
	}

	public static Navigator getCurrent() {
		return navigator;
	}

	/**
	 * Opens a class-path resource; a missing one throws IllegalArgumentException.
	 */
	public static InputStream openResource(String path) {
		InputStream in = ActionDispatcher.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
		if (in == null) {
			throw new IllegalArgumentException(path);
		}
		return in;
	}

	/**
	 * An image under /img/, loaded once; null when it is missing.
	 */
	static Image loadImage(String path) {
		Image image = (Image) images.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path.startsWith("/") ? path : "/img/" + path);
				images.put(path, image);
			} catch (IOException e) {
				System.out.println("No image " + path);
			}
		}
		return image;
	}

	/**
	 * A text from /messages.txt ("KEY=text" lines); the key itself when there is none.
	 */
	public static String getString(String key) {
		if (messages == null) {
			messages = new Hashtable();
			try {
				InputStream in = openResource("/messages.txt");
				StringBuffer sb = new StringBuffer();
				int c;
				while ((c = in.read()) != -1) {
					sb.append((char) c);
				}
				in.close();
				Tokenizer lines = new Tokenizer(sb.toString(), "\r\n");
				while (lines.hasMoreTokens()) {
					String line = lines.nextToken();
					int eq = line.indexOf('=');
					if (eq != -1) {
						messages.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				// no messages
			}
		}
		String text = (String) messages.get(key);
		return text == null ? key : text;
	}

	/**
	 * Reads "name(arg, ...)": an arg "#this" is the given component, a whole number an Integer,
	 * 'text' in quotes a String, and any other arg the String as written.
	 */
	public static NamedValues createAction(String action, Component source) {
		action = action.trim();
		int paren = action.indexOf('(');
		NamedValues result = new NamedValues(paren == -1 ? action : action.substring(0, paren).trim());
		String args = StageGroup.extractArgument(result.getKey(), action);
		if (args != null && args.trim().length() > 0) {
			Tokenizer t = new Tokenizer(args, ",");
			Object[] values = new Object[t.countTokens()];
			for (int i = 0; i < values.length; i++) {
				String arg = t.nextToken().trim();
				if ("#this".equals(arg)) {
					values[i] = source;
				} else if (arg.length() > 1 && arg.charAt(0) == '\'' && arg.charAt(arg.length() - 1) == '\'') {
					values[i] = arg.substring(1, arg.length() - 1);
				} else {
					try {
						values[i] = new Integer(Integer.parseInt(arg));
					} catch (NumberFormatException e) {
						values[i] = arg;
					}
				}
			}
			result.setValues(values);
		}
		return result;
	}

	/**
	 * Hands the action to the controller; an action without args gets null params.
	 */
	public static void dispatch(NamedValues action) {
		Object[] params = action.getValues().length == 0 ? null : action.getValues();
		navigator.getController().handleMessage(action.getKey(), params);
	}

	/**
	 * Builds a form from an XML resource; "%name%" in attribute values and text is filled from the
	 * binding.
	 */
	public static Form createScreen(String path, Binding binding) {
		Component c = build(path, binding);
		if (c instanceof Form) {
			return (Form) c;
		}
		Form form = new Form();
		form.addChild(c);
		return form;
	}

	/**
	 * Builds a popup from an XML resource whose root is a popupbox, and shows it.
	 */
	public static PopupBox showPopup(String path, Binding binding) {
		PopupBox popup = (PopupBox) build(path, binding);
		navigator.push(popup);
		return popup;
	}

	/**
	 * Builds a popup with the given content (a String or a Component) and up to two menu items,
	 * and shows it.
	 */
	public static PopupBox createPopup(String id, int selectedIndex, Object content, String firstLabel,
			String firstAction, String secondLabel, String secondAction, String styleClass) {
		PopupBox popup = new PopupBox();
		popup.setAttribute("id", id);
		popup.setSelectedIndex(selectedIndex);
		popup.setContent(content);
		if (firstLabel != null) {
			popup.getFirstMenuItem().setAttribute("text", firstLabel);
			if (firstAction != null) {
				popup.getFirstMenuItem().setAttribute("onaction", firstAction);
			}
		}
		if (secondLabel != null) {
			popup.getSecondMenuItem().setAttribute("text", secondLabel);
			if (secondAction != null) {
				popup.getSecondMenuItem().setAttribute("onaction", secondAction);
			}
		}
		if (styleClass != null) {
			popup.setAttribute("class", styleClass);
		}
		navigator.push(popup);
		return popup;
	}

	private static Component build(String path, Binding binding) {
		try {
			XmlParser parser = new XmlParser();
			parser.setInput(new InputStreamReader(openResource(path), "UTF-8"));
			NamedNode root = null;
			Vector open = new Vector();
			for (int event = parser.next(); event != XmlParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlParser.START_TAG) {
					NamedNode node = new NamedNode(parser.name, null);
					Vector attributes = new Vector();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attributes.addElement(new String[] { parser.getAttributeName(i).toLowerCase(), parser.getAttributeValue(i) });
					}
					node.data = new Object[] { attributes, new NodeList() };
					if (open.isEmpty()) {
						root = node;
					} else {
						((NodeList) ((Object[]) ((NamedNode) open.lastElement()).data)[1]).add(node);
					}
					open.addElement(node);
				} else if (event == XmlParser.END_TAG) {
					open.removeElementAt(open.size() - 1);
				} else if (event == XmlParser.TEXT && !open.isEmpty() && parser.getText().trim().length() > 0) {
					NamedNode node = (NamedNode) open.lastElement();
					node.label = (node.label == null ? "" : node.label) + parser.getText().trim();
				}
			}
			return instantiate(root, binding);
		} catch (IOException e) {
			throw new DataException(e);
		}
	}

	/**
	 * Builds the component of an element and its children.
	 */
	static Component instantiate(NamedNode node, Binding binding) {
		Component c = factory.createItem(node.key);
		if (c == null) {
			c = new Component(node.key);
		}
		apply(c, node, binding);
		return c;
	}

	private static void apply(Component c, NamedNode node, Binding binding) {
		c.binding = binding;
		Vector attributes = (Vector) ((Object[]) node.data)[0];
		for (int i = 0; i < attributes.size(); i++) {
			String[] a = (String[]) attributes.elementAt(i);
			c.setAttribute(a[0], fill(a[1], binding));
		}
		if (node.label != null) {
			c.setAttribute("text", fill(node.label, binding));
		}
		if (c instanceof ItemList) {
			((ItemList) c).setTemplate(node, binding);
			return;
		}
		for (NamedNode n = (NamedNode) ((NodeList) ((Object[]) node.data)[1]).first; n != null; n = (NamedNode) n.getNext()) {
			Component internal = c.getChildById(n.key);
			if (internal != null) {
				apply(internal, n, binding);
			} else {
				c.addChild(instantiate(n, binding));
			}
		}
	}

	/**
	 * Replaces each "%name%" with the binding's value, or nothing when it has none.
	 */
	static String fill(String value, Binding binding) {
		int start = value.indexOf('%');
		while (start != -1) {
			int end = value.indexOf('%', start + 1);
			if (end == -1) {
				break;
			}
			Object v = binding == null ? null : binding.getAttribute(value.substring(start + 1, end));
			String text = v == null ? "" : v.toString();
			value = value.substring(0, start) + text + value.substring(end + 1);
			start = value.indexOf('%', start + text.length());
		}
		return value;
	}
}
