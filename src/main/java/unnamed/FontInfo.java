package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Metrics of the small font that the widgets write with.
 */
public final class FontInfo {
	public static final Font SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final int lineHeight = SMALL.getHeight();
}
