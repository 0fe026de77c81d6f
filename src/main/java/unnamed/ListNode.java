package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Linked list node.
 */
public class ListNode implements Linked {
    public TileData data;
    public NodeList listeners;

    /**
     * The setters cast, so only ListNode or null may be linked.
     */
    private ListNode next, prev;

    public ListNode(TileData data) {
        this.data = data;
        // Only this constructor creates listeners; after the no-argument one, addListener throws
        // NullPointerException.
        listeners = new NodeList();
    }

    public final Linked getPrev() {
        return prev;
    }

    public final Linked getNext() {
        return next;
    }

    public final void setPrev(Linked prev) {
        this.prev = (ListNode) prev;
    }

    public final void setNext(Linked next) {
        this.next = (ListNode) next;
    }

    public final void addListener(NamedNode observer) {
        listeners.add(observer);
    }

    public ListNode() {
    }

    /**
     * Scales the image down to the given width, scaling the height in
     * proportion.
     *
     * @param src Image
     * @param width int
     * @return Image
     */
    public static Image scaleToWidth(Image src, int width) {

        int srcWidth = src.getWidth();
        // Returns the same image, not a copy, when no shrinking is needed.
        if (width >= srcWidth) {
            return src;
        }
        int srcHeight = src.getHeight();
        int height = MathUtil.pow2(MathUtil.roundLog2(MathUtil.subtract(MathUtil.log2(srcHeight),
                MathUtil.subtract(MathUtil.log2(srcWidth), MathUtil.log2(width)))));

        System.err.println("dimensions: " + srcWidth + "x" + srcHeight);
        System.err.println("       new: " + width + "x" + height);

        int[] srcBuffer = new int[src.getWidth() * src.getHeight()];
        src.getRGB(srcBuffer, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        int[] dstBuffer = resample(srcBuffer, src.getWidth(), src.getHeight(), width, height);

        // Alpha is kept, since getRGB supplies ARGB pixels.
        Image dst = Image.createRGBImage(dstBuffer, width, height, true);

        return dst;
    }

    /**
     * Nearest-neighbour scaling of a pixel buffer.
     *
     * @param src int[] source pixels
     * @param srcWidth int original image width
     * @param srcHeight int original image height
     * @param dstWidth int new image width
     * @param dstHeight int new image height
     * @return int[] scaled pixels
     */
    public static int[] resample(int[] src, int srcWidth, int srcHeight,
            int dstWidth, int dstHeight) {

        // Each target pixel copies the source pixel at the proportional position. Scaling 256 to
        // 128 wide, target x 5 reads source x 10. Works for enlarging too; a zero target size
        // returns an empty array.
        int[] dstBuffer = new int[dstWidth * dstHeight];

        for (int y = 0; y < dstHeight; y++) {
            int srcRow = srcHeight * y / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dstBuffer[dstWidth * y + x] = src[srcWidth * srcRow + srcWidth * x / dstWidth];
            }
        }

        return dstBuffer;
    }

}
