// Stands in for appcompat's ActionMenuPresenter as the shrunk code names it (a): its menu (e), menu view (j), shown overflow popup (u) and posted open-overflow runnable (w).
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public final class a {
    public MenuBuilder e;
    public Object j;
    public MenuPopupHelper u;
    public Runnable w;
}
