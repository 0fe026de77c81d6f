package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Image;

/**
 * The festival's calendar: day numbers count from START; and the sizes, colours and cursor of the
 * schedule timeline.
 */
public final class Epoch {
	/**
	 * Midnight at the start of the first festival day, Friday 16 July 2027, in local time.
	 */
	public static final Date START = DateUtils.parse("2027-07-16T00:00:00");

	/** line heights of the small bold and plain fonts the blocks are written in */
	public static final int titleLineHeight = 15;
	public static final int lineHeight = 14;
	/** the stage name over each row */
	public static final int titleHeight = 17;
	/** an artist's block: its name and two lines of time */
	public static final int blockHeight = 10 + titleLineHeight + 2 * lineHeight;
	public static final int rowHeight = titleHeight + 5 + blockHeight + 5;
	public static final int axisHeight = lineHeight + 6;
	/** per stage priority: the row and its blocks */
	public static final int[] rowColors = { 0xe8e8e8, 0xfde8e0, 0xe0ecfd, 0xe4f6e0, 0xf6f0dc };
	public static final int[] blockColors = { 0x6a6a6a, 0xc8502d, 0x2d63c8, 0x3c9a2f, 0xb8902a };
	public static final Image cursorImage = ActionDispatcher.loadImage("/img/crosshair.png");
}
