package unnamed;

/**
 * A poi for the poi screens: its name, logo, text, website and id.
 */
public final class PoiItem extends Binding {
	public final PoiRecord poi;

	public PoiItem(PoiRecord poi) {
		this.poi = poi;
	}

	protected final Object getVariable(String name) {
		if ("poiId".equals(name)) {
			// the record id, which readPoi and getPoi take
			return String.valueOf(poi.rowId);
		}
		if ("poiName".equals(name)) {
			return poi.name;
		}
		if ("poiText".equals(name)) {
			return poi.text;
		}
		if ("poiUrl".equals(name)) {
			return poi.url;
		}
		if ("poiIcon".equals(name)) {
			return poi.getIconPath();
		}
		return null;
	}
}
