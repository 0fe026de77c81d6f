/*
 * Thread that builds one map tile for a TileCache. It draws the image resource for its column and
 * row onto a black 256x256 image, shrinks it by the cache's scale and stores it with a timestamp.
 * All of this runs holding the lock on the cache's tiles map, so it does not interleave with other
 * code synchronised on that map. The cache's listener is refreshed afterwards even when the
 * resource is missing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background thread for loading a tile in the cache.
 */
final class TileLoader extends Thread {
    private TileCache cache;
    private final int column, row;

    TileLoader(TileCache cache, int column, int row) {
        this.cache = cache;
        this.column = column;
        this.row = row;
    }

    public final void run() {
        synchronized (cache.tiles) {
            try {
                Image tile = Image.createImage(256, 256);
                Graphics g = tile.getGraphics();
                // The black fill shows wherever the drawn image does not cover the 256x256 square.
                g.setColor(0);
                g.fillRect(0, 0, 256, 256);
                g.drawImage(Image.createImage("/img/map-" + column + "-" + row + ".jpg"), 0, 0, 0);

                // scale the tile down by the cache's scale factor
                int width = tile.getWidth() / cache.scale;
                int srcWidth = tile.getWidth();
                Image scaled;
                // A scale of 1 gives width 256, so the tile is kept unscaled.
                if (width >= srcWidth) {
                    scaled = tile;
                } else {
                    int srcHeight = tile.getHeight();
                    int height = MathUtil.pow2(MathUtil.roundLog2(MathUtil.subtract(MathUtil.log2(srcHeight),
                            MathUtil.subtract(MathUtil.log2(srcWidth), MathUtil.log2(width)))));
                    int[] srcBuffer = new int[tile.getWidth() * tile.getHeight()];
                    tile.getRGB(srcBuffer, 0, tile.getWidth(), 0, 0, tile.getWidth(), tile.getHeight());
                    int[] dstBuffer = MapScreen.resample(srcBuffer, tile.getWidth(), tile.getHeight(), width, height);
                    scaled = Image.createRGBImage(dstBuffer, width, height, true);
                }

                // At or above maxSize, cache.evict runs before the new entry is put.
                if (cache.tiles.size() >= cache.maxSize) {
                    cache.evict();
                }
                // Lookups build the key the same way.
                String key = TileCache.key(column, row);
                // Each entry pairs the image with its insertion time in milliseconds.
                cache.tiles.put(key, new Object[] { scaled, new Long(System.currentTimeMillis()) });
                System.out.println("    Added to cache: " + column + " x " + row);
            } catch (IOException e) {
                System.out.println("Could not find /img/map-" + column + "-" + row + ".jpg");
            }
            // Sits after the catch, so the listener is notified even when the resource was not
            // found.
            if (cache.listener != null) {
                System.out.println("Tile cached, notify listener");
                cache.listener.onRefresh();
            }
        }
    }
}
