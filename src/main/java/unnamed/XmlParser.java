package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kXML's pull parser with the current event type and tag name in public fields. A malformed
 * document surfaces as an IOException.
 */
public final class XmlParser extends KXmlParser {
	public int eventType;
	public String name;

	/**
	 * Starts before the first event (eventType 0). Reading from a Reader raises no parser error
	 * here, but the signature allows one: it is rethrown unchecked.
	 */
	public final void setInput(Reader reader) {
		try {
			super.setInput(reader);
		} catch (XmlPullParserException ex) {
			throw new DataException(ex);
		}
		this.eventType = START_DOCUMENT;
		this.name = null;
	}

	public final int next() throws IOException {
		try {
			this.eventType = super.next();
		} catch (XmlPullParserException ex) {
			throw new IOException(ex.getMessage());
		}
		this.name = getName();
		return this.eventType;
	}

	/**
	 * Reads the text of the current start tag and stops on its end tag. kXML steps through next(),
	 * so the fields follow.
	 */
	public final String nextText() throws IOException {
		try {
			return super.nextText();
		} catch (XmlPullParserException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	public final String getAttribute(String namespace, String name) {
		return getAttributeValue(namespace, name);
	}
}
