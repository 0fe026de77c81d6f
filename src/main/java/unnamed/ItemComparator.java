package unnamed;

/**
 * Two-argument ordering used when sorting items.
 */
public abstract class ItemComparator {
	public abstract int compare(Object firstChild, Object nextChild);
}
