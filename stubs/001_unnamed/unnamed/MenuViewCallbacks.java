// Stands in for the private callbacks of appcompat's ActionMenuView: its item click listener (C) and its menu builder callback (x).
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public final class MenuViewCallbacks {
    public ToolbarItemClickListener C;
    public MenuBuilder.Callback x;
}
