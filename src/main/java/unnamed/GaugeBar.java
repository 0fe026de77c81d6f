package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar of a Gauge: a track with the part the value fills, as wide as the gauge's bar width.
 */
final class GaugeBar extends Component {
	private final Gauge gauge;

	GaugeBar(Gauge gauge, String tag) {
		super(tag);
		this.gauge = gauge;
	}

	public int getPreferredWidth() {
		return 40;
	}

	public int getPreferredHeight(int width) {
		return 12;
	}

	public void paint(Graphics g) {
		gauge.updateBarWidth();
		int w = MathUtil.toInt(gauge.barPlacement.width);
		g.setColor(0xe0e0e0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(gauge.getFocused() ? 0xe09a00 : 0x3c64b4);
		g.fillRect(0, 0, w, getHeight());
		g.setColor(0x404040);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
