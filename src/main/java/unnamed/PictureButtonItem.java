/*
 * A clickable item holding one Picture child. An image given by setImage or the "image" attribute
 * goes to that picture; other attributes go to the base class.
 */
package unnamed;

/**
 * A clickable picture.
 */
public final class PictureButtonItem extends Event {
	private final Picture picture = new Picture();

	public PictureButtonItem() {
		super("picturebutton");
		addChild(picture);
	}

	public final void setImage(String path) {
		picture.setImage(path);
	}

	public boolean setAttribute(String name, String value) {
		if ("image".equals(name)) {
			setImage(value);
			return true;
		}
		return super.setAttribute(name, value);
	}
}
