package unnamed;

/**
 * How a component's width follows what its container offers.
 */
public interface SizePolicy {
	/**
	 * The width the component takes of the available width.
	 */
	public int width(Component c, int available);
}
