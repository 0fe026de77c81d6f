/*
 * A mutable pair of integer x and y coordinates.
 */
package unnamed;

public final class Point
{
    public int x;
    public int y;

    public Point()
    {
    }

    public Point( int px, int py )
    {
        x = px;
        y = py;
    }

}
