/*
 * Scrolls its content along one axis using a shared Attribute. Each layout pass writes the
 * measured viewport and content sizes into that state, picks a step, auto-scrolls or clamps the
 * offset, and then calls apply. Bounds, reported size and painting are all shifted by the same
 * scrollX and scrollY, so these methods must agree on the sign of the offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TabScroller extends Component {

    /**
     * Shared scroll state: offset, measured sizes, step, and the autoScroll and dirty flags.
     * layoutContent rewrites it on every pass.
     */
    private Attribute scrollState;
    private final ViewportLayout viewport;

    TabScroller(Attribute scrollState, String tag) {
        super(tag);
        this.scrollState = scrollState;
        // Returned as this component's layout by createLayout.
        this.viewport = new ViewportLayout(false, Anchor.VCENTER);
    }

    public final Layout createLayout() {
        return viewport;
    }

    public final Anchor getScrollPolicy() {
        // The anchor depends only on the scroll axis: right for horizontal, left for vertical.
        return scrollState.horizontal ?
                Anchor.RIGHT_VCENTER: Anchor.LEFT_VCENTER;
    }

    /**
     * Reported width shrinks by the horizontal offset. For example, a width of 200 with scrollX 50
     * reports 150.
     */
    public final int getWidth() {
        return super.getWidth() - scrollState.scrollX;
    }

    public final int getHeight() {
        return super.getHeight() - scrollState.scrollY;
    }

    /**
     * Lays out at a position moved by the scroll offset. It uses the content extents stored by the
     * last layoutContent.
     */
    public final Component offsetBy(int dx, int dy) {
        return layoutAt(
                dx + scrollState.scrollX,
                dy + scrollState.scrollY,
                getPreferredWidth(),
                getPreferredHeight(),
                scrollState.contentWidth,
                scrollState.contentHeight);
    }

    // Clears the container link of every sibling that follows the container up to its last child.
    public final void detachSiblings() {
        if (this.getContainer() != null) {
            for (Component c = this.getContainer().next;
                    c != null && c != this.getLastChild(); c = c.next) {
                c.container = null;
            }
        }
    }

    protected final void layoutContent() {
        super.layoutContent();
        final Padding padding = getPadding();
        if (scrollState.horizontal) {
            scrollState.viewportWidth = scrollState.viewport.getWidth();
            // Content width is the measured width minus both horizontal paddings. The step is a
            // quarter of the viewport, so a 240-wide viewport gives a step of 60.
            scrollState.contentWidth =
                    scrollState.viewport.measure(getContent()).width
                            - padding.right - padding.left;
            scrollState.contentHeight = scrollState.viewport.getHeight();
            scrollState.step = scrollState.viewportWidth / 4;
            // A pending auto-scroll jumps to the end once; otherwise keep the offset in range.
            if (scrollState.autoScroll && scrollState.dirty) {
                scrollState.scrollToX(scrollState.contentWidth);
                scrollState.dirty = false;
            } else if (scrollState.scrollX >
                    scrollState.contentWidth - scrollState.viewportWidth) {
                scrollState.scrollToX(
                        scrollState.contentWidth - scrollState.viewportWidth);
            }
        } else {
            // Mirrors the horizontal branch for the vertical axis, using the vertical paddings and
            // viewportHeight / 4 as the step.
            scrollState.viewportHeight = scrollState.viewport.getHeight();
            scrollState.contentWidth = scrollState.viewport.getWidth();
            scrollState.contentHeight =
                    scrollState.viewport.measure(getContent()).height
                            - padding.top - padding.bottom;
            scrollState.step = scrollState.viewportHeight / 4;
            if (scrollState.autoScroll && scrollState.dirty) {
                scrollState.scrollToY(scrollState.contentHeight);
                scrollState.dirty = false;
            } else if (scrollState.scrollY >
                    scrollState.contentHeight - scrollState.viewportHeight) {
                scrollState.scrollToY(
                        scrollState.contentHeight - scrollState.viewportHeight);
            }
        }
        // Called only after the offsets and sizes above are final.
        scrollState.apply();
    }

    protected final void setBounds(int x, int y, int width, int height) {
        // Moves the origin against the scroll offset, matching the translation in paintContent.
        super.setBounds(
                x - scrollState.scrollX,
                y - scrollState.scrollY,
                width, height);
    }

    protected final void paintContent(Graphics g) {
        // Shifts drawing by the offset, then restores the translation so later painting on the
        // same Graphics is not moved.
        g.translate(-scrollState.scrollX, -scrollState.scrollY);
        super.paintContent(g);
        g.translate(scrollState.scrollX, scrollState.scrollY);
    }

}
