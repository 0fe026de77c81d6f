package unnamed;

/**
 * Opens an artist's profile for a view that selects artists.
 */
public interface Owner {
	public void showArtistDetail(int id);
}
