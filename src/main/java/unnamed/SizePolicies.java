package unnamed;

/**
 * Size policies. DEFAULT gives a component placed to fill (anchored left and right) all the
 * available width, and any other its preferred width within it.
 */
public final class SizePolicies implements SizePolicy {
	public static final SizePolicy DEFAULT = new SizePolicies();

	public int width(Component c, int available) {
		Object data = c.getAttribute("layout-data");
		Anchor align = data instanceof Position ? ((Position) data).align : null;
		if (align != null && align.isLeft() && align.isRight()) {
			return available;
		}
		return Math.min(available, c.getPreferredWidth());
	}
}
