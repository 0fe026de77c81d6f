/*
 * An attribute source that always answers "layout-data" with the FILL placement and passes every
 * other name to the superclass.
 */
package unnamed;

final class LayoutDataAttribute extends AttributeSource {
    LayoutDataAttribute(Panel panel, String s, boolean b) {
        // The panel and boolean arguments are not used.
        super(s, false);
    }
    
    public final Object getAttribute( String name ) {
        if( "layout-data".equals( name ) ) {
            return Placements.FILL;
        }
        return super.getAttribute( name );
    }
}
