package unnamed;

/**
 * Space inside a component's edges.
 */
public class Insets {
	public int top;
	public int left;
	public int bottom;
	public int right;
}
