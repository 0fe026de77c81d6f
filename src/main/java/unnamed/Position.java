/*
 * A mutable placement made of an anchor, a size and a position. Its public posX and posY are moved
 * directly, as the drag handle does.
 */
package unnamed;

public final class Position implements Placement
{
    /**
     * One instance shared by every user, so any change to its public fields is seen everywhere it
     * is used.
     */
    public static final Position DEFAULT;
    public Anchor align;

    public int width;
    public int height;
    public int posX;
    public int posY;
    
    public Position( Anchor align )
    {
        // Leaves width and height at -1.
        this( align, -1, -1 );
    }
    
    public Position( Anchor align, int width, int height )
    {
        this.align = align;
        this.width = width;
        this.height = height;
    }
    
    static {
        DEFAULT = new Position( Anchor.LEFT_RIGHT, MathUtil.FILL_SIZE, MathUtil.FILL_SIZE );
    }
}
