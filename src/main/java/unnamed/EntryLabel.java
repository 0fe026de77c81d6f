/*
 * Holds the text for one timed item drawn in a horizontal span from start to end. The constructor
 * trims the item's name to the span in a bold small font. It also builds a "start - end" time line
 * and splits it over two lines when it is too wide in a plain small font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class EntryLabel
{
    public Artist item;
    public int start;
    public int top;
    public int width;
    String line1;
    String line2;
    String fitted;
    
    public EntryLabel(Artist item, int start, int end) {
        this.line2 = null;
        this.item = item;
        this.start = start;
        this.width = end - start;
        // The name gets 10 pixels less than the span, so a span 80 wide allows a name up to 70
        // pixels wide.
        this.fitted = fitText(item.name, this.width - 10, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        final String string = new StringBuffer(String.valueOf(DateUtils.formatTime(item.startTime))).append(" - ").append(DateUtils.formatTime(item.endTime)).toString();
        final int stringWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth(string);
        // The text is split at the first '-': "9:00 - 10:30" gives line1 "9:00 -" and line2
        // "10:30", because index + 2 skips the dash and the space after it; otherwise line2 stays
        // null.
        if (stringWidth > this.width) {
            final int index = string.indexOf('-', 0);
            this.line1 = string.substring(0, index + 1);
            this.line2 = string.substring(index + 2);
        }
        else {
            this.line1 = string;
        }
    }
    
    /**
     * Tries every prefix from length 1 up and returns the last one whose width is at most n. It
     * returns "" when even the first character does not fit or n is negative.
     */
    private static String fitText(final String s, final int n, final Font font) {
        String substring = "";
        for (int length = s.length(), i = 1; i <= length; ++i) {
            if (font.stringWidth(s.substring(0, i)) <= n) {
                substring = s.substring(0, i);
            }
        }
        return substring;
    }
    
    public EntryLabel() {
    }
}
