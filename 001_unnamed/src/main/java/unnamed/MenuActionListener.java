package unnamed;

import android.view.MenuItem;

/**
 * Receives navigation events and plain menu item selections from a MenuBuilder.
 */
public interface MenuActionListener {
    public void onNavigationEvent(MenuBuilder builder, MenuItem2 item);
    
    public void onMenuItemSelected(MenuBuilder builder, MenuItem item);
}
