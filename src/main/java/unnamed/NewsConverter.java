/*
 * Orders NewsItems by date, oldest first; comparing avoids long-to-int overflow.
 */
package unnamed;

/**
 * Orders NewsItems by date.
 */
public final class NewsConverter extends ItemComparator {
	public final int compare(Object o1, Object o2) {
		long d1 = ((NewsItem)o1).date, d2 = ((NewsItem)o2).date;
		return d1 < d2 ? -1 : d1 > d2 ? 1 : 0;
	}
}
