/*
 * Forwards a popup window's dismissal to the owning MenuPopupHelper by calling its dismiss method.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper owner;

    public PopupDismissListener2(MenuPopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.dismiss();
    }
}
