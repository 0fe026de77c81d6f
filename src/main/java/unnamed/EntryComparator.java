package unnamed;

/**
 * Compares two entries, used for sorting.
 */
public final class EntryComparator extends ItemComparator {
    /**
     * Orders PoiRecords by ascending priority, and equal priorities compare as 0. Other argument types
     * throw ClassCastException.
     */
    public final int compare(Object o1, Object o2) {
        PoiRecord e1 = (PoiRecord) o1, e2 = (PoiRecord) o2;
        if (e1.priority > e2.priority) {
            return 1;
        } else if (e1.priority < e2.priority) {
            return -1;
        }
        return 0;
    }
}
