package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Images a widget draws for its states.
 */
public final class IconSet {
	public Image normal;
	public Image focused;
}
