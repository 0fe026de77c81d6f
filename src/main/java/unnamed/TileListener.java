package unnamed;

/**
 * Told when a tile has been loaded into a cache.
 */
public interface TileListener {
	public void onRefresh();
}
