/*
 * Lazily builds a menu popup for an anchor view and shows it at a given point. buildPopup picks a
 * cascading or standard popup by the screen's smallest side, copies the helper's menu, anchor,
 * callback, icon flag and gravity into it, and caches it. showAt builds, positions and shows that
 * popup. dismiss drops the cache, so the next show builds a fresh popup with the settings current
 * at that moment.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MenuPopupHelper {
    public final Context context;
    public final iy menu;
    public final boolean overflowOnly;
    public final int popupStyle;
    public View anchorView;
    public PopupCallback callback;
    public PopupWindow.OnDismissListener onDismissListener;
    public boolean forceShowIcon;
    /**
     * Default gravity, resolved against the anchor's layout direction in showAt.
     */
    public int gravity = 8388611;
    public final PopupDismissListener2 touchListener = new PopupDismissListener2(this);
    public AbstractMenuPopup popup;

    public MenuPopupHelper(Context context, iy menu, View anchorView, boolean overflowOnly, int popupStyle, int popupStyleAttr) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyle = popupStyle;
    }

    /**
     * Returns the cached popup if there is one, so settings changed on the helper afterwards do
     * not reach an already built popup.
     */
    public final AbstractMenuPopup buildPopup() {
        int n;
        if (this.popup == null) {
            AbstractMenuPopup menuPopup;
            WindowManager windowManager = (WindowManager)this.context.getSystemService("window");
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            // Uses the smaller side of the full display, so orientation does not change the
            // choice: a 1080 by 2340 pixel screen compares 1080 with the threshold dimension.
            int n2 = Math.min(point.x, point.y);
            // Use cascading menus only on wide enough screens.
            if (n2 >= (n = this.context.getResources().getDimensionPixelSize(Dimens.abc_cascading_menus_min_smallest_width))) {
                menuPopup = new CascadingPopup(this.context, this.anchorView, this.popupStyle, this.overflowOnly);
            } else {
                menuPopup = new StandardPopup(this.context, this.menu, this.anchorView, this.popupStyle, this.overflowOnly);
            }
            menuPopup.setMenu(this.menu);
            menuPopup.setOnDismissListener(this.touchListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setCallback(this.callback);
            menuPopup.setForceShowIcon(this.forceShowIcon);
            menuPopup.setHorizontalOffset(this.gravity);
            this.popup = menuPopup;
        }
        return this.popup;
    }

    public final boolean isShowing() {
        ShowablePopup showable = this.popup;
        // False when no popup has been built yet, or after dismiss has cleared it.
        return showable != null && showable.isShowing();
    }

    public void dismiss() {
        // Drops the cached popup before notifying the listener, so a listener that shows the menu
        // again gets a newly built popup.
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean overlapAnchor) {
        AbstractMenuPopup menuPopup = this.buildPopup();
        menuPopup.setOverlapAnchor(overlapAnchor);
        if (useOffsets) {
            // When the gravity resolves to right-aligned for the anchor's layout direction, x is
            // shifted left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            menuPopup.setVerticalOffset(x);
            menuPopup.setDropDownGravity(y);
            // Half of 48 density-independent pixels, in device pixels; at density 2.0 this is 48,
            // giving a 96 by 96 pixel epicenter square centred on (x, y).
            int clickSlop = (int)(this.context.getResources().getDisplayMetrics().density * 48.0f / 2.0f);
            menuPopup.epicenterBounds = new Rect(x - clickSlop, y - clickSlop, x + clickSlop, y + clickSlop);
        }
        // When useOffsets is false, no offsets or epicenter are set here before showing.
        menuPopup.show();
    }
}
