package unnamed;

/**
 * Centres the map on a poi once the map is ready.
 */
final class MapCenterListener implements MapListener {
	private final MainController host;
	private final MapScreen map;
	private final int poi;

	MapCenterListener(MainController host, MapScreen map, int poi) {
		this.host = host;
		this.map = map;
		this.poi = poi;
	}

	public final void onReady() {
		map.centerOn(poi);
		map.mapListener = null;
	}
}
