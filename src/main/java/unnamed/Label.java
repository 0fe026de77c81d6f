/*
 * Shows text wrapped to the label's width. Every way of setting text goes through stripMarkup and
 * then relayout. Sizing and painting both use lines() over the same inner width, which is the
 * insets plus 4 pixels, so the measured height matches what is drawn. The font comes from the
 * "font" style value.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to its width. Markup in the text (paragraphs, line breaks, bold) is shown as
 * lines, not printed.
 */
public class Label extends Component {
	/**
	 * Never null: setText stores "" for null input.
	 */
	private String text = "";

	public Label() {
		super("label");
	}

	public final Label withText(String text) {
		setText(text);
		return this;
	}

	public final void setText(String text) {
		this.text = text == null ? "" : stripMarkup(text);
		relayout();
	}

	public final void setValue(String text) {
		setText(text);
	}

	public final String getText() {
		return text;
	}

	public boolean setAttribute(String name, String value) {
		if ("text".equals(name)) {
			setText(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * Block tags become line breaks, other tags and surplus blanks go.
	 */
	static String stripMarkup(String s) {
		// If there is no '<' the string is returned unchanged, so plain text is not trimmed.
		if (s.indexOf('<') == -1) {
			return s;
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '<') {
				int end = s.indexOf('>', i);
				// An unclosed '<' keeps the rest of the string as written.
				if (end == -1) {
					sb.append(s.substring(i));
					break;
				}
				String tag = s.substring(i + 1, end).toLowerCase();
				if (tag.startsWith("br") || tag.startsWith("/p") || tag.startsWith("/div") || tag.startsWith("/strong")) {
					// Breaks are not doubled, and none is added at the start: "<p>a</p><br>b"
					// gives "a\nb".
					if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
						sb.append('\n');
					}
				}
				i = end + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString().trim();
	}

	final Font getFont() {
		String style = getStyleValue("font");
		// "bold" gives a bold small font and "large" a plain medium font; any other value, or
		// none, gives a plain small font.
		return Font.getFont(Font.FACE_SYSTEM, "bold".equals(style) ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
				"large".equals(style) ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
	}

	/**
	 * The lines of the text within the width.
	 */
	final Vector lines(int width) {
		Font font = getFont();
		Vector lines = new Vector();
		Tokenizer paragraphs = new Tokenizer(text, "\n");
		while (paragraphs.hasMoreTokens()) {
			String paragraph = paragraphs.nextToken();
			StringBuffer line = new StringBuffer();
			Tokenizer words = new Tokenizer(paragraph, " ");
			while (words.hasMoreTokens()) {
				String word = words.nextToken();
				String candidate = line.length() == 0 ? word : line.toString() + " " + word;
				// A word is only moved to a new line when the line already has text, so a word
				// wider than the width stays on a line of its own and overflows. For example, with
				// "aa bb" wider than the width, the result is "aa" then "bb".
				if (line.length() > 0 && font.stringWidth(candidate) > width) {
					lines.addElement(line.toString());
					line = new StringBuffer(word);
				} else {
					line = new StringBuffer(candidate);
				}
			}
			lines.addElement(line.toString());
		}
		return lines;
	}

	public int getPreferredWidth() {
		int w = 0;
		Font font = getFont();
		Tokenizer paragraphs = new Tokenizer(text, "\n");
		while (paragraphs.hasMoreTokens()) {
			w = Math.max(w, font.stringWidth(paragraphs.nextToken()));
		}
		Insets p = getInsets();
		// The 4 pixels match paint's 2-pixel left margin plus the same on the right; paragraphs
		// are measured unwrapped.
		return w + p.left + p.right + 4;
	}

	public int getPreferredHeight(int width) {
		// Empty text takes no height.
		if (text.length() == 0) {
			return 0;
		}
		Insets p = getInsets();
		// The 2 pixels leave room for paint's 1-pixel top offset and one pixel below.
		return lines(width - p.left - p.right - 4).size() * getFont().getHeight() + p.top + p.bottom + 2;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Insets p = getInsets();
		Font font = getFont();
		String color = getStyleValue("color");
		// A missing colour style draws in black (0).
		g.setColor(color == null ? 0 : Style.parseColor(color));
		g.setFont(font);
		Vector lines = lines(getWidth() - p.left - p.right - 4);
		boolean center = getTextAlignment() == Anchor.CENTER;
		for (int i = 0; i < lines.size(); i++) {
			int y = p.top + 1 + i * font.getHeight();
			if (center) {
				// Centred lines are centred on the whole width, not the inner one.
				g.drawString((String) lines.elementAt(i), getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawString((String) lines.elementAt(i), p.left + 2, y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
}
