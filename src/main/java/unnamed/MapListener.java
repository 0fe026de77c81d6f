package unnamed;

/**
 * Told when the map's buffers exist, after its first layout.
 */
public interface MapListener {
	public void onReady();
}
