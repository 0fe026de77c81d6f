package unnamed;

/**
 * The picture of a button.
 */
public final class Icon extends Picture {
	public final void setValue(String path) {
		setImage(path);
	}
}
