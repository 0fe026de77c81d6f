package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The map tiles of one zoom level, loaded in the background once each, the oldest evicted when
 * it is full.
 */
final class TileCache {
	final Hashtable tiles = new Hashtable();
	private final Hashtable requested = new Hashtable();
	final int maxSize;
	final int scale;
	TileListener listener;

	TileCache(int maxSize, int scale) {
		this.maxSize = maxSize;
		this.scale = scale;
	}

	/**
	 * The key of a tile in tiles and requested: column 3, row 7 gives "3-7".
	 */
	static String key(int column, int row) {
		return column + "-" + row;
	}

	final Image getTile(int column, int row) {
		synchronized (tiles) {
			Object[] entry = (Object[]) tiles.get(key(column, row));
			return entry == null ? null : (Image) entry[0];
		}
	}

	/**
	 * Starts loading a tile unless it was asked for already.
	 */
	final void requestTile(int column, int row) {
		String key = key(column, row);
		if (requested.get(key) == null) {
			requested.put(key, key);
			new TileLoader(this, column, row).start();
		}
	}

	/**
	 * Drops the tile cached longest ago; the caller holds the lock on tiles.
	 */
	final void evict() {
		String oldest = null;
		long oldestTime = Long.MAX_VALUE;
		for (Enumeration e = tiles.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			long time = ((Long) ((Object[]) tiles.get(key))[1]).longValue();
			if (time < oldestTime) {
				oldestTime = time;
				oldest = key;
			}
		}
		if (oldest != null) {
			tiles.remove(oldest);
			requested.remove(oldest);
		}
	}

	final void clear() {
		synchronized (tiles) {
			tiles.clear();
			requested.clear();
		}
	}
}
