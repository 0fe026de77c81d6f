package unnamed;

/**
 * Shared placements: FILL spans the width, NATURAL keeps the preferred size, DEFAULT fills both
 * ways.
 */
public final class Placements {
	public static final Position FILL = new Position(Anchor.LEFT_RIGHT, MathUtil.FILL_SIZE, -1);
	public static final Position NATURAL = new Position(Anchor.UNFILLED, -1, -1);
	public static final Position DEFAULT = Position.DEFAULT;
}
