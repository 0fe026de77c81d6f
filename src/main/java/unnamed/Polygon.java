package unnamed;

/**
 * A polygon with integer coordinates. The x and y coordinates are stored in
 * two arrays, closed by repeating the first vertex, and the centroid is
 * computed when the polygon is created.
 */
public class Polygon {

    /**
     * An array of x coordinates.
     */
    private int[] xs;

    /**
     * An array of y coordinates.
     */
    private int[] ys;

    /**
     * The x coordinate of the centroid.
     */
    public int centroidX;

    /**
     * The y coordinate of the centroid.
     */
    public int centroidY;

    /**
     * The number of sides of the polygon.
     */
    private int vertexCount;

    /**
     * Polygon constructor. Creates a polygon using the array of x coordinates
     *  and the array of y coordinates of the polygon, which should have the
     *  same length.
     *
     * @param x array of x coordinates
     * @param y array of y coordinates
     */
    public Polygon(int[] x, int[] y) {
        // Arrays hold n + 1 entries with the first vertex repeated, so edge i to i + 1 is valid
        // for every i below n. An empty x array throws at x[0].
        xs = new int[x.length + 1];
        int i;
        for (i = 0; i < x.length; i++) {
            xs[i] = x[i];
        }
        xs[x.length] = x[0];

        ys = new int[y.length + 1];
        for (i = 0; i < y.length; i++) {
            ys[i] = y[i];
        }
        ys[y.length] = y[0];

        // The vertex count comes from x alone; y is assumed to be at least as long.
        vertexCount = x.length;

        computeCentroid();

    }

    /**
     *  This methods tests if a point ("x", "y") is located in the polygon or
     *  not. It uses the method described in <i>Jordan Curve Theorem</i>.
     * @param x the X coordinate of the tested point
     * @param y the Y coordinate of the tested point
     * @return <code>true</code> if the coordinates are a point located in the
     *  polygon, <code>false</code> otherwise.
     */
    public final boolean containsPoint(int x, int y) {

        int i, j;
        boolean contains = false;

        // Even-odd ray casting. j trails i, so the closing edge from the last vertex to vertex 0
        // is included.
        for (i = 0, j = vertexCount - 1; i < vertexCount; j = i++) {
            // Half-open test: one end strictly below y, the other at or above it. A vertex lying
            // on the ray is counted once, and ys[j] - ys[i] is never zero below.
            if ((((ys[i] < y) && (ys[j] >= y)) || ((ys[j] < y) && (ys[i] >= y)))) {
                // The edge's x at height y is computed in fixed point, since plain integer
                // division would truncate. A crossing counts only when it lies left of x.
                if ((xs[i] + FixedMath.toInt(FixedMath.multiply(FixedMath.divide(FixedMath.toFixed(y - ys[i]), FixedMath.toFixed(ys[j] - ys[i])), FixedMath.toFixed(xs[j] - xs[i])))) < x) {
                    contains = !contains;
                }
            }
        }
        return contains;

    }

    /**
     * A fast algorithm to compute the centroid of a polygon.
     */
    private void computeCentroid() {
        int i;

        centroidX = 0;
        centroidY = 0;
        for (i = 0; i < vertexCount; i++) {
            // Clockwise square (0,0),(0,2),(2,2),(2,0): both sums come to 24. The doubled area is
            // -8, giving |A| = 4, divisor 6 * 4 = 24 and centroid (1,1).
            centroidX += (xs[i] + xs[i + 1]) * (ys[i] * xs[i + 1] - xs[i] * ys[i + 1]);
            centroidY += (ys[i] + ys[i + 1]) * (ys[i] * xs[i + 1] - xs[i] * ys[i + 1]);
        }
        long f = FixedMath.toFixed(6);

        // getArea returns twice the signed area; this halves it, and the next line negates it, as
        // the sums above run with the opposite sign, so both vertex orders give the same centroid.
        int area = (int) FixedMath.toInt(FixedMath.divide(FixedMath.toFixed(getArea()), FixedMath.toFixed(2)));
        f = FixedMath.multiply(f, FixedMath.toFixed(-area));
        centroidX = (int) FixedMath.toInt(FixedMath.divide(FixedMath.toFixed(centroidX), f));
        centroidY = (int) FixedMath.toInt(FixedMath.divide(FixedMath.toFixed(centroidY), f));

    }

    /**
     *  Computes twice the signed area of the polygon. The sign depends on the
     *  order in which the vertices are given.
     *
     * @return twice the signed area of the polygon
     */
    private int getArea() {
        int area = 0;
        int i;

        for (i = 0; i < vertexCount; i++) {
            // Shoelace term for edge i to i + 1.
            area += ((xs[i] * ys[i + 1]) - (ys[i] * xs[i + 1]));
        }
        return area;

    }
    /**
     * Leaves the arrays null and the centroid at 0; containsPoint returns false because
     * vertexCount is 0.
     */
    public Polygon() {
    }
    /**
     * Reads 4 bytes big-endian from offset; bytes 00 00 01 02 give 258. Returns 0 for null or data
     * shorter than 4; an offset past length - 4 throws.
     */
    public static int readInt(byte[] data, int offset)
        {
            int value = 0;
            if(data == null || data.length < 4)
                return value;
            for(int k = 0; k < 4; k++)
                value += (255 & data[offset + k]) << ((3 - k) << 3);

            return value;
        }
}
