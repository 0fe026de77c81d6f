/*
 * Shows a scrollable map at two zoom levels, drawn from cached tiles 256 / zoom pixels square,
 * with POI and stage polygons from the database used for hit testing. Keys or pointer events
 * change scrollX and scrollY. Without full pointer support, an on-screen cursor moves as well and
 * a caption names the POI or stage under it. Taps go through handleTap, which toggles the zoom on
 * a quick second tap and can otherwise call openAt to show a stage popup or send a POI message.
 * initBuffers must run before paint, as it creates the off-screen buffer and both tile caches.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScreen extends FocusableItem implements TileListener {
	private int mapWidth;
	private int mapHeight;
	private int scrollX;
	private int scrollY;
	private int cursorX;
	private int cursorY;
	private boolean pointerSupported;
	/**
	 * Either 1 or 2. Map coordinates are screen coordinates plus scroll, times zoom, so 2 shows
	 * the map at half size; 1 draws from smallTileCache and 2 from largeTileCache.
	 */
	private int zoom = 2;
	/**
	 * Entries are Object[] {Integer id, Polygon}; stageLayers has the same shape.
	 */
	Vector poiLayers;
	Vector stageLayers;
	Image buffer;
	TileCache smallTileCache;
	TileCache largeTileCache;
	MapListener mapListener;
	private int pressX = 0;
	private int pressY = 0;
	private int dragDeltaX = 0;
	private int dragDeltaY = 0;
	Timer tapTimer;
	/**
	 * Holds {x, y, time in ms} of the first tap, compared against the second tap in handleTap.
	 */
	private long[] lastTap;
	boolean tapPending;

	public MapScreen() {
		super("Map");
		// Cursor mode, with crosshair, caption and key-16 taps, is used unless both plain and
		// motion pointer events are available.
		this.pointerSupported = ActionDispatcher.getCurrent().hasPointerEvents() && ActionDispatcher.getCurrent().hasPointerMotionEvents();
		scrollX = (scrollY = 0);
		poiLayers = new Vector();
		try {
			int i;
			Vector pois = AppGlobals.database.loadPois();
			for(i = 0; i < pois.size(); ++i)
				try {
					// Each entry is {rowId, polygon}; poiAt returns the first element. A POI
					// whose polygon cannot be built is skipped and the rest still load.
					poiLayers.addElement(new Object[] {
							new Integer(((PoiRecord) pois.elementAt(i)).rowId),
							new Polygon(((PoiRecord) pois.elementAt(i)).pointX, ((PoiRecord) pois.elementAt(i)).pointY)
					});
				} catch (ArrayIndexOutOfBoundsException e) {
				} catch (ArithmeticException e) {}
		} catch (DataException e) {
			e.printStackTrace();
		}
		stageLayers = new Vector();
		try {
			int i;
			Vector stages = AppGlobals.database.loadStages();
			// Stage records are read as ArtistItem, taking the id and the polygon points.
			for(i = 0; i < stages.size(); ++i)
				stageLayers.addElement(new Object[] {
						new Integer(((ArtistItem) stages.elementAt(i)).id),
						new Polygon(((ArtistItem) stages.elementAt(i)).pointX, ((ArtistItem) stages.elementAt(i)).pointY)
				});
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	public final void onParentChanged(Component component) {
		super.onParentChanged(component);
		invalidate();
	}

	protected final void initBuffers(Component component) {
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;
		buffer = Image.createImage(getWidth(), getHeight());
		// Tile capacity is the screen's whole 256-pixel tiles per axis plus two, multiplied: a 240
		// x 320 screen gives (0 + 2) * (1 + 2) = 6. The zoomed cache uses doubled dimensions
		// because its tiles cover 128 pixels, giving (1 + 2) * (2 + 2) = 12.
		int numTiles = (ActionDispatcher.getCurrent().getWidth() / 256 + 2) * (ActionDispatcher.getCurrent().getHeight() / 256 + 2);
		smallTileCache = new TileCache(numTiles, 1);
		smallTileCache.listener = this;
		numTiles = (ActionDispatcher.getCurrent().getWidth() * 2 / 256 + 2) * (ActionDispatcher.getCurrent().getHeight() * 2 / 256 + 2);
		largeTileCache = new TileCache(numTiles, zoom);
		largeTileCache.listener = this;
		// The listener hears onReady only after the buffer and both caches exist.
		if(mapListener != null) mapListener.onReady();
	}

	protected final void onShow(Component component) {
		super.onShow(component);
	}

	public final boolean setAttribute(String name, String value) {
		if("mapwidth".equals(name.toLowerCase())) {
			mapWidth = Integer.parseInt(value);
			return true;
		}
		if("mapheight".equals(name.toLowerCase())) {
			mapHeight = Integer.parseInt(value);
			return true;
		}
		return super.setAttribute(name, value);
	}

	public final void paint(Graphics g) {
		long paintStartTime = System.currentTimeMillis();
		g.setColor(0);
		g.fillRect(0, 0, mapWidth, mapHeight);
		// Tile indices and the offset of the first tile: zoom 2 gives 128-pixel tiles, so scrollX
		// 300 starts at column 2 with insetX 44, and that column is drawn at x = -44.
		int startCol = scrollX / (256 / zoom);
		int startRow = scrollY / (256 / zoom);
		int nAcross = getWidth() / (256 / zoom);
		int nDown = getHeight() / (256 / zoom);
		int endCol = startCol + nAcross;
		int endRow = startRow + nDown;
		int insetX = scrollX % (256 / zoom);
		int insetY = scrollY % (256 / zoom);
		// Adds a column when the cut first tile plus nAcross full tiles fall short of the width:
		// width 240, nAcross 1 and insetX 44 give 84 + 128 = 212 < 240.
		if(256 / zoom - insetX + nAcross * (256 / zoom) < getWidth()) ++endCol;
		if(256 / zoom - insetY + nDown * (256 / zoom) < getHeight()) ++endRow;
		for(int col = startCol; col <= endCol; ++col)
			for(int row = startRow; row <= endRow; ++row) {
				int x = (col - startCol) * (256 / zoom) - insetX;
				int y = (row - startRow) * (256 / zoom) - insetY;
				Image tile;
				if(zoom == 1) tile = smallTileCache.getTile(col, row);
				else tile = largeTileCache.getTile(col, row);
				if(tile == null) {
					// tile not loaded yet: request it and draw a blank placeholder
					if(zoom == 1) smallTileCache.requestTile(col, row);
					else largeTileCache.requestTile(col, row);
					tile = Image.createImage(256 / zoom, 256 / zoom);
					tile.getGraphics().fillRect(0, 0, tile.getWidth(), tile.getHeight());
				}
				// Copies at most one tile side, so a larger tile image cannot spill over its
				// neighbours.
				int tw = Math.min(256 / zoom, tile.getWidth());
				int th = Math.min(256 / zoom, tile.getHeight());
				buffer.getGraphics().drawRegion(tile, 0, 0, tw, th, 0, x, y, 0);
			}

		g.drawImage(buffer, 0, 0, 0);
		if(!pointerSupported) {
			g.setColor(0xff0000);
			try {
				// The anchor centres the crosshair on the cursor.
				g.drawImage(Image.createImage("/img/crosshair.png"), cursorX, cursorY, Graphics.HCENTER | Graphics.VCENTER);
			} catch (IOException e) {
				g.drawChar('X', cursorX, cursorY, 0);
				e.printStackTrace();
			}
		}
		System.out.println("\tPaint method duration = " + (System.currentTimeMillis() - paintStartTime) + " ms");
		// The caption prefers a POI over a stage under the cursor.
		if(!pointerSupported) {
			int i = -1;
			String caption = null;
			if((i = poiAt(cursorX, cursorY)) != -1) {
				try {
					caption = AppGlobals.database.readPoi(i).name.toUpperCase();
				} catch (DataException e) {
					e.printStackTrace();
				}
			} else if((i = stageAt(cursorX, cursorY)) != -1) {
				try {
					caption = AppGlobals.database.readStage(i).name.toUpperCase();
				} catch (DataException e) {
					e.printStackTrace();
				}
			}
			if(caption != null) {
				Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				int w = f.stringWidth(caption) + 8;
				int x = cursorX + 4;
				// A box that would pass the right edge is pulled left: width 240, cursor 200 and
				// box 80 give x = 159.
				if(x + w > getWidth()) x = getWidth() - w - 1;
				g.setFont(f);
				g.setColor(14230806);
				g.fillRect(x, cursorY + 4, w, FontInfo.lineHeight + 8);
				g.setColor(0xffffff);
				g.drawRect(x, cursorY + 4, w, FontInfo.lineHeight + 8);
				g.drawString(caption, x + 4, cursorY + 8, 0);
			}
		}
	}

	private int poiAt(int x, int y) {
		// Converts a screen point to map coordinates: zoom 2, scrollX 100 and x 20 give 240. The
		// first polygon containing the point wins, in load order; -1 means none.
		x = (x + scrollX) * zoom;
		y = (y + scrollY) * zoom;
		for(int i = 0; i < poiLayers.size(); ++i)
			if(((Polygon) ((Object[]) poiLayers.elementAt(i))[1]).containsPoint(x, y)) {
				return ((Integer) ((Object[]) poiLayers.elementAt(i))[0]).intValue();
			}
		return -1;
	}

	private int stageAt(int x, int y) {
		x = (x + scrollX) * zoom;
		y = (y + scrollY) * zoom;
		for(int i = 0; i < stageLayers.size(); ++i)
			if(((Polygon) ((Object[]) stageLayers.elementAt(i))[1]).containsPoint(x, y)) {
				return ((Integer) ((Object[]) stageLayers.elementAt(i))[0]).intValue();
			}
		return -1;
	}

	public final boolean handleKey(byte type, int key) {
		// Events of type 11 are ignored. Keys 1, 2, 4 and 8 move up, down, left and right in
		// 25-pixel steps: the cursor first returns to the centre, then the map scrolls, and at a
		// map edge the cursor moves toward the screen edge.
		if(type == 11) return false;
		switch(key) {
		case 1:
			if(cursorY > getHeight() / 2) {
				if(cursorY - 25 < getHeight() / 2)
					cursorY = getHeight() / 2;
				else
					cursorY -= 25;
			} else if(scrollY <= 0) {
				if(cursorY < 25)
					cursorY = 0;
				else
					cursorY -= 25;
			} else {
				if(scrollY < 25)
					scrollY = 0;
				else
					scrollY -= 25;
			}
			invalidate();
			return true;
		case 2:
			if(cursorY < getHeight() / 2) {
				if(cursorY + 25 > getHeight() / 2)
					cursorY = getHeight() / 2;
				else
					cursorY += 25;
			} else if(scrollY >= mapHeight / zoom - getHeight()) {
				if(cursorY + 25 > getHeight())
					cursorY = getHeight();
				else
					cursorY += 25;
			} else {
				// The last scroll step is cut short to land exactly on the limit mapHeight / zoom
				// - getHeight().
				if(scrollY + 25 + getHeight() >= mapHeight / zoom)
					scrollY = mapHeight / zoom - getHeight();
				else
					scrollY += 25;
			}
			invalidate();
			return true;
		case 4:
			if(cursorX > getWidth() / 2) {
				if(cursorX - 25 < getWidth() / 2)
					cursorX = getWidth() / 2;
				else
					cursorX -= 25;
			} else if(scrollX <= 0) {
				if(cursorX < 25)
					cursorX = 0;
				else
					cursorX -= 25;
			} else {
				if(scrollX < 25)
					scrollX = 0;
				else
					scrollX -= 25;
			}
			invalidate();
			return true;
		case 8:
			if(cursorX < getWidth() / 2) {
				if(cursorX + 25 > getWidth() / 2)
					cursorX = getWidth() / 2;
				else
					cursorX += 25;
			} else if(scrollX + getWidth() >= mapWidth / zoom) {
				if(cursorX + 25 > getWidth())
					cursorX = getWidth();
				else
					cursorX += 25;
			} else {
				if(scrollX + 25 + getWidth() >= mapWidth / zoom)
					scrollX = mapWidth / zoom - getWidth();
				else
					scrollX += 25;
			}
			invalidate();
			return true;
		case 16:
			// In pointer mode key 16 is consumed with no effect, since taps come from pointer
			// events.
			if(!pointerSupported) handleTap(cursorX, cursorY);
			return true;
		}
		return false;
	}

	// a second tap within 10 px and 500 ms toggles the zoom level, otherwise the tap opens what lies under it
	private void handleTap(int x, int y) {
		boolean doubleTap = false;
		if(tapPending) {
			long[] thisTap = {
					x,
					y,
					System.currentTimeMillis()
			};
			// Counts as a double tap when both axes are within 10 pixels and the time is within
			// 500 ms of the recorded first tap.
			if(thisTap != null && lastTap != null && Math.abs((int) thisTap[0] - (int) lastTap[0]) <= 10 && Math.abs((int) thisTap[1] - (int) lastTap[1]) <= 10 && Math.abs(thisTap[2] - lastTap[2]) <= 500) {
				doubleTap = true;
			}
			if(doubleTap) {
				if(zoom == 1) {
					zoom = 2;
					// Going from zoom 1 to 2 keeps the map point under the tap in place: x 100
					// with scrollX 300 is map point 400, which becomes 200 at zoom 2, so scrollX =
					// 100; it is then clamped to the half-size map.
					scrollX = (x + scrollX) / 2 - x;
					scrollY = (y + scrollY) / 2 - y;
					scrollX = Math.max(scrollX, 0);
					scrollX = Math.min(scrollX, mapWidth / 2 - getWidth());
					scrollY = Math.max(scrollY, 0);
					scrollY = Math.min(scrollY, mapHeight / 2 - getHeight());
					// The cache of the level just left is cleared.
					smallTileCache.clear();
				} else {
					zoom = 1;
					// Because + binds tighter than <<, this doubles x + scrollX: x 100 and scrollX
					// 100 give 400 - 100 = 300.
					scrollX = (x + scrollX << 1) - x;
					scrollY = (y + scrollY << 1) - y;
					scrollX = Math.max(scrollX, 0);
					scrollX = Math.min(scrollX, mapWidth - getWidth());
					scrollY = Math.max(scrollY, 0);
					scrollY = Math.min(scrollY, mapHeight - getHeight());
					largeTileCache.clear();
				}
				tapTimer.cancel();
				tapPending = false;
			} else {
				// A second tap that is too far away or too late opens whatever lies under it, not
				// under the first tap.
				openAt(x, y);
				tapTimer.cancel();
				tapPending = false;
			}
		} else {
			// First tap: record it and schedule TapTimerTask with the tap position after 500 ms; a
			// following tap cancels that timer.
			tapPending = true;
			lastTap = new long[] { x, y, System.currentTimeMillis() };
			tapTimer = new Timer();
			tapTimer.schedule(new TapTimerTask(this, x, y), 500L);
		}
	}

	void openAt(int x, int y) {
		int stage = -1;
		// Stages are checked before POIs, so a point inside both opens the stage.
		if((stage = stageAt(x, y)) != -1) {
			DefaultBinding screen = new DefaultBinding();
			String stageName = null;
			try {
				stageName = AppGlobals.database.readStage(stage).name;
				// From the sorted list, the first artist whose endTime has not passed and the one
				// after it, if any, fill artistList; no further artists are added.
				Vector artists = RecordConverter.sort(AppGlobals.database.loadArtistsByStage(stage), new ArtistConverter(), true);
				long currentTime = System.currentTimeMillis();
				for(int i = 0; i < artists.size(); ++i) {
					Artist actual = (Artist) artists.elementAt(i);
					if(currentTime <= actual.endTime) {
						screen.add("artistList", new ArtistTemplateVariables(actual, true));
						if(i + 1 < artists.size()) screen.add("artistList", new ArtistTemplateVariables((Artist) artists.elementAt(i + 1), true));
						break;
					}
				}
			} catch (DataException e) {
				// On a database error the popup still opens, with this placeholder name and
				// whatever was added before the failure.
				stageName = "not found";
				e.printStackTrace();
			}
			ActionDispatcher.showPopup("stage_popup.xml", new StagePopupData(stageName, stage, screen));
		} else {
			int poi = -1;
			if((poi = poiAt(x, y)) != -1) {
				// A POI instead sends a "poi" message carrying the POI id and the string "map".
				ActionDispatcher.getCurrent().getController().handleMessage("poi", new Object[] {
						new Integer(poi),
						"map"
				});
			}
		}
	}

	public final boolean handlePointer(byte type, int x, int y) {
		switch(type) {
		// Type 20 stores the press point, 21 counts as a tap, 22 scrolls by the movement since the
		// last point and 23 clears the drag deltas; other types return false without reaching the
		// superclass.
		case 20:
			pressX = x;
			pressY = y;
			return true;
		case 21:
			handleTap(x, y);
			return true;
		case 22:
			// Content follows the finger: moving from x 100 to x 80 adds 20 to scrollX.
			dragDeltaX += pressX - x;
			dragDeltaY += pressY - y;
			pressX = x;
			pressY = y;
			if(Math.abs(dragDeltaX) > 0 || Math.abs(dragDeltaY) > 0) {
				if(scrollX + dragDeltaX < 0) {
					scrollX = 0;
				} else if(scrollX + dragDeltaX + getWidth() >= mapWidth / zoom) {
					// A map no wider than the view stays at scroll 0.
					if(mapWidth / zoom > getWidth())
						scrollX = mapWidth / zoom - getWidth();
					else
						scrollX = 0;
				} else
					scrollX += dragDeltaX;
				if(scrollY + dragDeltaY < 0) {
					scrollY = 0;
				} else if(scrollY + dragDeltaY + getHeight() >= mapHeight / zoom) {
					if(mapHeight / zoom > getHeight())
						scrollY = mapHeight / zoom - getHeight();
					else
						scrollY = 0;
				} else
					scrollY += dragDeltaY;
				// Each event applies its deltas in full, so they are reset here.
				dragDeltaX = 0;
				dragDeltaY = 0;
			}
			return true;
		case 23:
			dragDeltaY = (dragDeltaX = 0);
			return true;
		}
		return false;
	}

	public final void onRefresh() {
		System.out.println("Forcing repaint...");
		invalidate();
	}

	/**
	 * Nearest-neighbour scaling of a row-major pixel array: each target pixel takes source pixel
	 * (x * srcWidth / dstWidth, y * srcHeight / dstHeight), so scaling 4 to 2 wide maps target x 1
	 * to source x 2.
	 */
	public static int[] resample(int[] src, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		int[] dst = new int[dstWidth * dstHeight];
		for(int y = 0; y < dstHeight; ++y)
			for(int x = 0; x < dstWidth; ++x) {
				int srcx = x * srcWidth / dstWidth;
				int srcy = y * srcHeight / dstHeight;
				dst[dstWidth * y + x] = src[srcWidth * srcy + srcx];
			}
		return dst;
	}

	/**
	 * Switches to zoom 1 and centres the view on the matching POI's centroid, clamped to the map.
	 * The cursor moves onto the point only when a clamp happens: centroid x 50 on a 240-wide view
	 * gives scrollX -70, clamped to 0, and cursorX 50. The loop goes on past a match.
	 */
	public final void centerOn(int poi) {
		for(int i = 0; i < poiLayers.size(); ++i) {
			if(((Integer) ((Object[]) poiLayers.elementAt(i))[0]).intValue() == poi) {
				int x = ((Polygon) ((Object[]) poiLayers.elementAt(i))[1]).centroidX;
				int y = ((Polygon) ((Object[]) poiLayers.elementAt(i))[1]).centroidY;
				x = Math.abs(x);
				y = Math.abs(y);
				zoom = 1;
				scrollX = x - getWidth() / 2;
				scrollY = y - getHeight() / 2;
				if(scrollX < 0) {
					scrollX = 0;
					cursorX = x;
				}
				if(scrollX + getWidth() > mapWidth) {
					scrollX = mapWidth - getWidth();
					cursorX = getWidth() - (mapWidth - x);
				}
				if(scrollY < 0) {
					scrollY = 0;
					cursorY = y;
				}
				if(scrollY + getHeight() > mapHeight) {
					scrollY = mapHeight - getHeight();
					cursorY = getHeight() - (mapHeight - y);
				}
				invalidate();
			}
		}
	}
}
