package unnamed;

/**
 * Orders Artists by name, ignoring case.
 */
public final class ArtistListConverter extends ItemComparator {
	public final int compare(Object o1, Object o2) {
		return ((Artist)o1).name.toLowerCase().compareTo(((Artist)o2).name.toLowerCase());
	}
}
