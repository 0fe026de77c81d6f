package unnamed;

/**
 * How a scroll bar is drawn: its width and colours.
 */
public final class ScrollStyle {
	public int width = 4;
	public int barColor = 0x808080;
	public int trackColor = 0xe0e0e0;
}
