package unnamed;

/**
 * Orders stages (ArtistItems) by priority.
 */
public final class StageConverter extends ItemComparator {
	public final int compare(Object o1, Object o2) {
		return ((ArtistItem)o1).priority - ((ArtistItem)o2).priority;
	}
}
