package unnamed;

/**
 * The stage popup of the map: the stage's name and id, and the artists playing now and next
 * under "artistList".
 */
final class StagePopupData extends Binding {
	private final String name;
	private final int stageId;

	StagePopupData(String name, int stageId, Binding list) {
		this.name = name;
		this.stageId = stageId;
		for (Binding item = list.get("artistList"); item != null;) {
			Binding next = (Binding) item.getNext();
			list.removeItem("artistList", item);
			add("artistList", item);
			item = next;
		}
	}

	protected final Object getVariable(String name) {
		if ("stageName".equals(name)) {
			return this.name == null ? null : this.name.toUpperCase();
		}
		if ("stageId".equals(name)) {
			return String.valueOf(stageId);
		}
		return null;
	}
}
