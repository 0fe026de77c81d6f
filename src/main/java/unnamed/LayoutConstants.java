package unnamed;

/**
 * Layout data of a scroll bar: along the bottom edge of its container (horizontal) or the right
 * one (vertical).
 */
public final class LayoutConstants {
	public static final Position HORIZONTAL_DATA = new Position(Anchor.BOTTOM, MathUtil.FILL_SIZE, -1);
	public static final Position VERTICAL_DATA = new Position(Anchor.RIGHT, -1, MathUtil.FILL_SIZE);
}
