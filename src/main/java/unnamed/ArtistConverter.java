/*
 * Compares two Artists by startTime, earliest first, giving -1, 0 or 1.
 */
package unnamed;

/**
 * Orders Artists by start time.
 */
public final class ArtistConverter extends ItemComparator {
	public final int compare(Object o1, Object o2) {
		long t1 = ((Artist)o1).startTime, t2 = ((Artist)o2).startTime;
		return t1 < t2 ? -1 : t1 > t2 ? 1 : 0;
	}
}
