/*
 * Horizontal gauge whose value is a MathUtil number kept between 0 and MathUtil.ONE, changed by
 * the "value" attribute, keys 4 and 8, or pointer events of type 20 and 22. setValue snaps the
 * value to the increment, clamps it and repaints. When the gauge can take focus and has an
 * onchange action, setValue also dispatches that action. updateBarWidth scales the inner width by
 * the value into barPlacement for the gaugebar child.
 */
package unnamed;

public final class Gauge extends FocusableItem {
	private final Component gaugeBar;
	final Position barPlacement;
	private int value;
	private String onChangeAction;
	private int increment = 0;

	public Gauge() {
		super("gauge");
		this.barPlacement = new Position(Anchor.RIGHT, 0, -1);
		this.gaugeBar = new GaugeBar(this, "gaugebar");
		addChild(gaugeBar);
		setFocusable(false);
	}

	public final boolean setAttribute(String key, String value) {
		if("value".equals(key)) {
			setValue(MathUtil.parse(value));
			return true;
		}
		if("increment".equals(key)) {
			this.increment = MathUtil.parse(value);

			return true;
		}
		if("onchange".equals(key)) {
			this.onChangeAction = value;

			return true;
		}
		return super.setAttribute(key, value);
	}

	public final Object getAttribute(String key) {
		if("value".equals(key)) return MathUtil.format(this.value);
		return super.getAttribute(key);
	}

	public final Component getChildById(String id) {
		if("gaugebar".equals(id)) return this.gaugeBar;
		return super.getChildById(id);
	}

	private void setValue(int n) {
		if(n == this.value) return;
		// A non-zero increment makes n the rounded quotient n / increment times the increment, so
		// n lands on a multiple of the increment; the clamp after it keeps the result in 0..ONE.
		if(this.increment != 0) n = MathUtil.multiply(MathUtil.round(MathUtil.divide(n, this.increment)), this.increment);
		n = Math.min(MathUtil.ONE, Math.max(0, n));
		// Checked again because snapping or clamping can bring n back to the current value, in
		// which case nothing repaints or dispatches.
		if(n == this.value) return;
		this.value = n;
		invalidate();

		if(canFocus() && this.onChangeAction != null) ActionDispatcher.dispatch(ActionDispatcher.createAction(this.onChangeAction, this));
	}

	public final Layout createLayout() {
		return Styles.DEFAULT;
	}

	protected final void updateBarWidth() {
		Insets p = getInsets();
		int w = MathUtil.multiply(MathUtil.fromInt(getWidth() - p.left - p.right), this.value);
		// a partially filled bar is never narrower than 1.1
		int min = MathUtil.parse("1.1");
		// Only a non-zero width below the minimum is raised; an empty gauge keeps width 0.
		if(w != 0 && w < min) w = min;
		this.barPlacement.width = w;
		super.updateBarWidth();
	}

	public final boolean handleKey(byte type, int key) {
		if(canFocus() && (type == 10 || type == 12)) switch(key) {
		case 4:
			// With increment 0 these keys pass the current value, which the first check in
			// setValue ignores.
			setValue(this.value - this.increment);
			return true;
		case 8:
			setValue(this.value + this.increment);
			return true;
		}
		return super.handleKey(type, key);
	}

	public final boolean handlePointer(byte type, int x, int y) {
		if(canFocus() && (type == 20 || type == 22)) {
			// convert the pointer position into coordinates relative to this gauge
			for(Component node = this; node != null; node = node.parent)
				x -= node.getX();
			Insets p = getInsets();
			setValue(MathUtil.divide(MathUtil.fromInt(x - p.left), MathUtil.fromInt(getWidth() - p.left - p.right)));
			return true;
		}
		return super.handlePointer(type, x, y);
	}
}
