/*
 * A tab's button that selects its own tab in the tabs holding it when activated. It is never a
 * toggle button.
 */
package unnamed;

public final class TabItemButton extends Button
{
    private TabItem owner;
    Dismissable tabMenu;
    MessageListener pressHandler;
    
    public TabItemButton( TabItem tab ) {
        super( "tabitembutton" );
        this.owner = tab;
    }
    
    public final boolean activate() {                
        // When the tab has no tabs container, activation does nothing but still reports it was
        // handled.
        if( TabItem.getTabsOf( owner ) != null ) {
            TabItem.getTabsOf( owner ).select( owner );
        }
        return true;
    }
    
    public final boolean isToggle() {
        return false;
    }
}
