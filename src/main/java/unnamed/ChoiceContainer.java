package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The box of a choice widget on its screen: it shows the text of the picked radio button, and
 * the fire key or a tap opens the options.
 */
final class ChoiceContainer extends FocusableItem {
	private final ChoiceScreen choice;

	ChoiceContainer(ChoiceScreen choice, String tag) {
		super(tag);
		this.choice = choice;
	}

	public String getBaseTagName() {
		return "button";
	}

	/**
	 * The fire key goes on to the choice, which opens the options.
	 */
	public boolean activate() {
		return false;
	}

	public boolean handlePointer(byte type, int x, int y) {
		if (type == 21 && canFocus()) {
			requestFocus();
			choice.activate();
			return true;
		}
		return super.handlePointer(type, x, y);
	}

	final String getText() {
		Object picked = choice.getChildById("choiceradiogroup").getAttribute("selectedradiobutton");
		if (picked instanceof Button && ((Button) picked).label != null) {
			return ((Button) picked).label.getText();
		}
		return "-";
	}

	public int getPreferredWidth() {
		return FontInfo.SMALL.stringWidth(getText()) + 24;
	}

	public int getPreferredHeight(int width) {
		return FontInfo.SMALL.getHeight() + 6;
	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setFont(FontInfo.SMALL);
		g.setColor(0);
		g.drawString(getText(), 4, 3, Graphics.LEFT | Graphics.TOP);
		int x = getWidth() - 12, y = getHeight() / 2 - 2;
		g.fillTriangle(x, y, x + 8, y, x + 4, y + 5);
	}
}
