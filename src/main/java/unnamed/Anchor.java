/*
 * Describes where a child sits in its container as a byte of bit flags (1 left, 2 right, 4 top, 8
 * bottom, 16 centre, 32 vertical centre) kept in shared constants. Most predicates test a single
 * bit, but the two centring tests also derive centring from the side bits. horizontalOffset and
 * verticalOffset turn those tests into a pixel shift, and combine merges two anchors into a new
 * instance.
 */
package unnamed;

public final class Anchor {
	public static final Anchor LEFT_RIGHT = new Anchor((byte) 3);
	public static final Anchor LEFT = new Anchor((byte) 1);
	public static final Anchor LEFT_TOP = new Anchor((byte) 5);
	public static final Anchor RIGHT = new Anchor((byte) 2);
	public static final Anchor CENTER = new Anchor((byte) 16);
	public static final Anchor TOP = new Anchor((byte) 4);
	public static final Anchor RIGHT_BOTTOM = new Anchor((byte) 10);
	public static final Anchor BOTTOM = new Anchor((byte) 8);
	public static final Anchor TOP_BOTTOM = new Anchor((byte) 12);
	/** no flag: neither filled nor centred, at the start of both axes */
	public static final Anchor UNFILLED = new Anchor((byte) 0);

	public static final Anchor VCENTER = new Anchor((byte) 32);
    public static final Anchor LEFT_VCENTER = new Anchor((byte) 33);
    public static final Anchor RIGHT_VCENTER = new Anchor((byte) 34);
    public static final Anchor CENTER_VCENTER = new Anchor((byte) 48);
    public static final Anchor TOP_VCENTER = new Anchor((byte) 36);
    public static final Anchor BOTTOM_VCENTER = new Anchor((byte) 40);
    
	/**
	 * Set only by the private constructor, so the constants and combine are the only sources of
	 * instances.
	 */
	private byte flags;	
	
	private Anchor(final byte flags) {
		this.flags = flags;
	}

	public boolean isLeft() {
		return (flags & 1) == 1;
	}

	public boolean isRight() {
		return (flags & 2) == 2;
	}

	public boolean isTop() {
		return (flags & 4) == 4;
	}

	public boolean isBottom() {
		return (flags & 8) == 8;
	}
	
	public boolean isMiddle() {
		return (flags & 32) == 32;
	}

	public boolean isHorizontalCenter() {
		// Besides bit 16, a LEFT (1) or BOTTOM (8) bit counts as horizontally centred unless a
		// right or top bit is also set, so LEFT_RIGHT (3) gives false.
		return (flags & 16) == 16 || ((isLeft() || isBottom())
				&& !isRight() && !isTop());
	}

	public boolean isVerticalCenter() {
		return (flags & 16) == 16 || ((isRight() || isTop())
				&& !isLeft() && !isBottom());
	}

	public int horizontalOffset(final int containerSize, final int childSize) {
		// With container 100 and child 40, CENTER gives 30, TOP gives 60 and UNFILLED gives 0.
		if (isHorizontalCenter()) {
			return (containerSize - childSize) / 2;
		} else if (isTop()) {
			return containerSize - childSize;
		} else {
			return 0;
		}
	}
	
	public int verticalOffset(final int containerSize, final int childSize) {
		if (isVerticalCenter()) {
			return (containerSize - childSize) / 2;
		} else if (isBottom()) {
			return containerSize - childSize;
		} else {
			return 0;
		}
	}

	public static Anchor combine(final Anchor left, final Anchor right) {
		if (left == null || right == null) {
			return null;
		} else {
			// combine(LEFT, TOP) yields 1 | 4 = 5, the same bits as LEFT_TOP but a distinct
			// object, so compare results with the predicates rather than ==.
			final int leftFlags = (left.isLeft() ? 1 : 0)
					| (left.isVerticalCenter() ? 16 : 0)
					| (left.isBottom() ? 8 : 0);
			final int rightFlags = (right.isRight() ? 2 : 0)
					| (right.isHorizontalCenter() ? 16 : 0);
			final int topFlags = (right.isTop() ? 4 : 0);

			return new Anchor((byte)(leftFlags | rightFlags | topFlags));
		}
	}		
}
