/*
 * Accessibility delegate for a DrawerLayout. It reports events and nodes under the layout's class
 * name and strips focus and two actions from the node. Window-state-change events are answered
 * with the title of the visible drawer, chosen by that drawer's absolute side; every other event
 * goes to the wrapped delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;
import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        new Rect();
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        int[] viewCompatImportant = DrawerLayout.E;
        AccessibilityNodeInfo infoObj = info.node;
        // The wrapped delegate fills the node first, and the lines after it overwrite class name,
        // focus and actions; in the reverse order the defaults would win.
        delegate.onInitializeAccessibilityNodeInfo(host, infoObj);
        infoObj.setClassName(DrawerLayout.class.getName());
        infoObj.setFocusable(false);
        infoObj.setFocused(false);
        infoObj.removeAction((AccessibilityNodeInfo.AccessibilityAction) Actions.first.action);
        infoObj.removeAction((AccessibilityNodeInfo.AccessibilityAction) Actions.second.action);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        event.setClassName(DrawerLayout.class.getName());
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Window-state changes are handled here completely and return true without reaching the
        // wrapped delegate, so the event text holds only the drawer title added below.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            CharSequence title = null;
            List<CharSequence> eventText = event.getText();
            DrawerLayout drawerLayout = this.drawerLayout;
            View visibleDrawer = drawerLayout.e();
            if (visibleDrawer != null) {
                int drawerGravity = drawerLayout.g(visibleDrawer);
                WeakHashMap weakHashMap = ViewCompatStore.tagMap;
                // Relative gravity is resolved against the layout direction, so a START drawer in
                // a right-to-left layout counts as RIGHT and takes the y title.
                int gravity = Gravity.getAbsoluteGravity(drawerGravity, drawerLayout.getLayoutDirection());
                if (gravity == Gravity.LEFT) {
                    title = drawerLayout.x;
                } else if (gravity == Gravity.RIGHT) {
                    title = drawerLayout.y;
                }
                // A drawer on neither side, or a side with no title, adds no text but the method
                // still returns true.
                if (title != null) {
                    eventText.add(title);
                }
            }
            return true;
        }
        return delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        int[] viewCompatImportant = DrawerLayout.E;
        return delegate.onRequestSendAccessibilityEvent(host, child, event);
    }
}
