// Stands in for appcompat's CascadingMenuPopup state: its handler, the menus it shows, and the close-immediately flag (updating).
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ShownMenu> shownMenus = new ArrayList<>();
    public boolean updating;
}
