package unnamed;

/**
 * Orders stages by priority.
 */
public final class StageComparator extends ItemComparator {
	public final int compare(Object o1, Object o2) {
		return ((Stage)o1).priority - ((Stage)o2).priority;
	}
}
