/*
 * Base type for comparing two arbitrary objects into an int result.
 */
package unnamed;

public abstract class ItemComparator {
	public abstract int compare(Object o1, Object o2);
}
