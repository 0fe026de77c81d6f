/*
 * A component that follows a drag and stores its location in the map view's shared handlePosition,
 * which getPlacement returns so the layout places the handle there. A drag move only attaches it
 * when it has no host yet, remembering the source's parent as dropTarget. Later dragTo calls
 * re-center it and invalidate it. A child change clears dropTarget and detaches it.
 */
package unnamed;

final class DragHandle extends Component
{
    Component dropTarget;
    private MapView owner;
    
    DragHandle( MapView mapView ) {
        this.owner = mapView;
    }

    protected final void onDragMove( Component dragSource, int currentPositionX, int currentPositionY )
    {
        if( getHost() == null ) {
            // center the handle on the pointer
            this.owner.handlePosition.posX = ( currentPositionX - dragSource.getWidth() / 2 );
            this.owner.handlePosition.posY = ( currentPositionY - dragSource.getHeight() / 2 );
            this.dropTarget = dragSource.parent;
            // super.attachTo is called directly because this class's own attachTo override returns
            // at once without attaching.
            super.attachTo( dragSource );
        }
    }

    /**
     * Outside calls to attach this handle do nothing and just return it; only onDragMove attaches
     * it, through the superclass.
     */
    public final Component attachTo( Component view )
    {
        return this;
    }

    public final boolean dragTo( byte dragButton, int px, int py )
    {
        // Subtracting half the width and height puts the handle's center at (px, py); invalidate
        // then redraws it at the new position.
        this.owner.handlePosition.posX = ( px - getWidth() / 2 );
        this.owner.handlePosition.posY = ( py - getHeight() / 2 );
        invalidate();
        return true;
    }

    protected final void onDropped( Component dropTarget )
    {
        (this.owner).overlay.attachTo( this );
    }
    
    protected final void onChildChanged( Component dropTarget )
    {
        this.dropTarget = null;
        detach();
    }

    public final Placement getPlacement()
    {
        return this.owner.handlePosition;
    }
}
