/*
 * Reads a style sheet resource into rules, each a selector chain and a table of property strings;
 * load cuts the text at each brace pair and splits the selector on spaces and the body on
 * semicolons.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A selector with the style properties it sets, read from a style sheet of lines such as
 * "listitem:hover { background: #ffcc00; }".
 */
public final class StyleRule {
	public TileData selector;
	public final Hashtable properties = new Hashtable();

	/**
	 * A rule with states applies only while the component has them all.
	 */
	final boolean statesMatch(Component c) {
		// Only the selector's last part is tested here, not its parents.
		if (selector.hasStates) {
			for (int i = 0; i < selector.states.length; i++) {
				if (!c.hasState(selector.states[i])) {
					return false;
				}
			}
		}
		return true;
	}

	static Vector load(String path) {
		Vector rules = new Vector();
		StringBuffer sb = new StringBuffer();
		try {
			InputStream in = ActionDispatcher.openResource(path);
			int c;
			while ((c = in.read()) != -1) {
				// Each byte becomes one char, so the sheet is read as single-byte text.
				sb.append((char) c);
			}
			in.close();
		} catch (IOException e) {
			// After a read error the text read so far is still parsed.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			return rules;
		}
		String css = sb.toString();
		int open;
		while ((open = css.indexOf('{')) != -1) {
			int close = css.indexOf('}', open);
			StyleRule rule = new StyleRule();
			Tokenizer parts = new Tokenizer(css.substring(0, open).trim(), " ");
			while (parts.hasMoreTokens()) {
				// Each part takes the one before as its parent, so "list listitem:hover" leaves
				// listitem:hover at the head with list as its parent.
				rule.selector = new TileData(parts.nextToken(), rule.selector);
			}
			Tokenizer props = new Tokenizer(css.substring(open + 1, close), ";");
			while (props.hasMoreTokens()) {
				String prop = props.nextToken();
				int colon = prop.indexOf(':');
				if (colon != -1) {
					// A declaration without a colon is dropped; a repeated name keeps its last
					// value.
					rule.properties.put(prop.substring(0, colon).trim(), prop.substring(colon + 1).trim());
				}
			}
			rules.addElement(rule);
			css = css.substring(close + 1);
		}
		return rules;
	}
}
