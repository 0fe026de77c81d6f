package unnamed;

/**
 * A colour that paints a background, border or shadow.
 */
public final class Style {
	public final int color;

	public Style(int color) {
		this.color = color;
	}

	/**
	 * "#rrggbb" to an int colour.
	 */
	public static int parseColor(String value) {
		return Integer.parseInt(value.trim().substring(1), 16);
	}
}
