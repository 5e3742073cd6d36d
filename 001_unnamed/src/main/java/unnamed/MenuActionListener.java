package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Told when the pointer enters or leaves an item of a MenuBuilder (appcompat's MenuItemHoverListener).
 */
public interface MenuActionListener {
    public void onItemHoverEnter(MenuBuilder builder, MenuItem item);
    
    public void onItemHoverExit(MenuBuilder builder, MenuItem item);
}
