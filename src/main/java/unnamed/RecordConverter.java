package unnamed;

import java.util.Vector;

/**
 * Sorts records for display.
 */
public final class RecordConverter {
	/**
	 * Returns a sorted copy; items that compare equal keep their order.
	 */
	public static Vector sort(Vector items, ItemComparator comparator, boolean ascending) {
		Vector sorted = new Vector(items.size());
		for (int i = 0, len = items.size(); i < len; i++) {
			Object item = items.elementAt(i);
			int j = sorted.size();
			while (j > 0 && (ascending ? 1 : -1) * comparator.compare(sorted.elementAt(j - 1), item) > 0) {
				j--;
			}
			sorted.insertElementAt(item, j);
		}
		return sorted;
	}
}
