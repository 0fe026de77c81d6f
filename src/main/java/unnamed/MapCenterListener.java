package unnamed;

/**
 * Centres the map on a poi once the map is ready: at once when its buffers exist already (the map
 * was laid out when it was shown), otherwise when the map reports them.
 */
final class MapCenterListener implements MapListener {
	private final MapScreen map;
	private final int poi;

	MapCenterListener(MainController host, MapScreen map, int poi) {
		this.map = map;
		this.poi = poi;
		if (map.buffer != null) {
			map.centerOn(poi);
		}
	}

	public final void onReady() {
		map.centerOn(poi);
		map.mapListener = null;
	}
}
