/*
 * Scroll bar drawing a track and thumb for an Attribute container, horizontal or vertical
 * according to the container's horizontal flag. getAttribute gives layout code the matching layout
 * data. updateLength caps the thumb length the container stores. paint places the thumb from the
 * container's scroll offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scroll bar of a scrollable container.
 */
final class ScrollBarItem extends Component {

    private Attribute container;

    ScrollBarItem(Attribute container, String styleClass) {
        super(styleClass);
        this.container = container;
    }

    public final String getTypeName() {
        return "scrollbar";
    }

    public final Object getAttribute(String context) {
        if ("layout-data".equals(context)) {
            return container.horizontal ?
                LayoutConstants.HORIZONTAL_DATA : LayoutConstants.VERTICAL_DATA;
        } else {
            return super.getAttribute(context);
        }
    }

    protected final void updateLength() {
        if (container.horizontal) {
            // Caps the value at this bar's length and at the container's full size less its fixed
            // size.
            container.setThumbWidth(
                    MathUtil.min(length, container.fullWidth - container.fixedWidth));
        } else {
            container.setThumbHeight(
                    MathUtil.min(length, container.fullHeight - container.fixedHeight));
        }
    }

    /**
     * The track, and the thumb as long as the length updateLength set, at the scroll offset's
     * share of the track.
     */
    public final void paint(Graphics g) {
        ScrollStyle style = Component.DEFAULT_SCROLL;
        g.setColor(style.trackColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(style.barColor);
        if (container.horizontal) {
            int range = container.contentWidth - container.viewportWidth;
            // Example: bar 100 wide, fixedWidth 20, content 300 in a 200 viewport, scrollX 50:
            // range 100, x = 80*50/100 = 40. When content fits (range <= 0), the thumb sits at 0
            // and no division by zero occurs.
            int x = range <= 0 ? 0 : (getWidth() - container.fixedWidth) * container.scrollX / range;
            g.fillRect(x, 0, container.fixedWidth, getHeight());
        } else {
            int range = container.contentHeight - container.viewportHeight;
            int y = range <= 0 ? 0 : (getHeight() - container.fixedHeight) * container.scrollY / range;
            g.fillRect(0, y, getWidth(), container.fixedHeight);
        }
    }

}
