/*
 * A labelled component whose size policy is fixed and whose placement depends on its container and
 * on the filled flag. When the container uses explicit layout it returns one Position, built on
 * first use and reused afterwards. Otherwise it returns a shared constant from Placements.
 */
package unnamed;

public final class ConditionalViewItem extends Component
{
    private final boolean filled;
    private LayoutContainer owner;
    private Position cachedPlacement;
    
    public ConditionalViewItem( LayoutContainer container, String displayName, boolean filled )
    {
        super( displayName );
        owner = container;
        this.filled = filled; 
    }

    public final SizePolicy getSizePolicy()
    {
        return SizePolicies.DEFAULT;
    }

    public final Placement getPlacement()
    {
        if( owner.explicitLayout ) {
            if( cachedPlacement == null ) {
                // Built once and then reused, so later changes to filled or owner never reach it;
                // the height of -1 matches the default size that Position's one-argument
                // constructor gives.
                cachedPlacement = new Position( filled ? Anchor.LEFT_RIGHT : Anchor.UNFILLED, MathUtil.FILL_SIZE, -1 );                
            }
            return cachedPlacement;
        }
        return filled ? Placements.FILL : Placements.NATURAL;
    }

}
