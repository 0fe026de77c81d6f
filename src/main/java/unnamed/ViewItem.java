/*
 * A labelled component with the default size policy and placement. It relays out its panel when
 * the changed child is the panel's active view.
 */
package unnamed;

final class ViewItem extends Component {
    private Panel owner;
    
    ViewItem( Panel viewItem, String displayName ) {
        super( displayName );
        this.owner = viewItem;
    }
    
    public final SizePolicy getSizePolicy() {
        return SizePolicies.DEFAULT;
    }
    
    public final Placement getPlacement() {
        return Placements.DEFAULT;
    }
    
    protected final void onChildChanged( Component child ) {
        // Changes to any other child are ignored, so only changes to the active view trigger a
        // relayout.
        if( child == this.owner.activeView ) {
            this.owner.relayout( true, true );
        }
    }

}
