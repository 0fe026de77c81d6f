package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button of a RadioGroup with the value the group takes when it is checked; activating it
 * checks it.
 */
public class RadioButton extends Button {
	String value;
	private boolean checked;

	public RadioButton(String tag) {
		super(tag);
		getPadding().left = 14;
	}

	public String getBaseTagName() {
		return "button";
	}

	public boolean setAttribute(String name, String value) {
		if ("value".equals(name)) {
			this.value = value;
			return true;
		}
		if ("checked".equals(name)) {
			setChecked(FrameTicker.parseBoolean(value), false);
			return true;
		}
		return super.setAttribute(name, value);
	}

	public final boolean isChecked() {
		return checked;
	}

	/**
	 * Checking a button of a group selects it there, which unchecks the one before; with notify
	 * the group runs its onchange action.
	 */
	public final void setChecked(boolean checked, boolean notify) {
		if (this.checked == checked) {
			return;
		}
		this.checked = checked;
		invalidate();
		if (checked && parent instanceof RadioGroup) {
			((RadioGroup) parent).selectButton(this, notify);
		}
	}

	/**
	 * Picks this button: its group selects it and runs onchange if that changed the selection.
	 */
	public boolean activate() {
		if (parent instanceof RadioGroup) {
			((RadioGroup) parent).selectButton(this, true);
		} else {
			setChecked(true, true);
		}
		super.activate();
		return true;
	}

	public void paint(Graphics g) {
		super.paint(g);
		int y = getHeight() / 2 - 4;
		g.setColor(0x404040);
		g.drawArc(3, y, 8, 8, 0, 360);
		if (checked) {
			g.fillArc(5, y + 2, 5, 5, 0, 360);
		}
	}
}
