/*
 * Accessibility delegate whose behaviour is set by kind. Kind 1 presents a NestedScrollView as a
 * ScrollView, advertising and performing page scrolls based on the current position. Kind 0
 * detaches the node from its parent when the host is excluded from accessibility. In node info,
 * any other kind, including the 2 set by the ViewPager constructor, reports a ViewPager that
 * cannot scroll. Events get ViewPager details only for kind 2 and scroll details for kind 1. Apart
 * from kind 1's page scrolls, actions go to the base delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.WeakHashMap;

public final class ScrollAccessibilityDelegate extends AccessibilityDelegateBase {

    /**
     * Fixed at construction; values without a case fall to the default branches.
     */
    public final int kind;

    @Override
    public final void onInitializeAccessibilityNodeInfo(
            View host, NodeInfoWrapper info) {
	AccessibilityNodeInfo information = info.nodeInfo;
        switch (kind) {
            case 1: 
                frameworkDelegate.onInitializeAccessibilityNodeInfo(host, information);
                
                NestedScrollView nsv = (NestedScrollView) host;
                information.setClassName(ScrollView.class.getName());
                if (nsv.isEnabled()) {
                    final int scrollRange = nsv.getScrollRange();
                    // When there is nothing to scroll, the node stays non-scrollable and gets no
                    // scroll actions.
                    if (scrollRange > 0) {
                        info.nodeInfo.setScrollable(true);
                        // Backward actions are added only when the view is not at the top, and
                        // forward actions only when it is short of the scroll range.
                        if (nsv.getScrollY() > 0) {
                            info.addAction(NodeAction.SCROLL_BACKWARD);
                            info.addAction(NodeAction.SCROLL_UP);
                        }
                        if (nsv.getScrollY() < scrollRange) {
                            info.addAction(NodeAction.SCROLL_FORWARD);
                            info.addAction(NodeAction.SCROLL_DOWN);
                        }
                    }
                }        
                break;
            // Although the default label comes before case 0, a kind of 0 still goes to its own
            // case; only kinds other than 0 and 1 reach this branch.
            default: 
                frameworkDelegate.onInitializeAccessibilityNodeInfo(host, information);
                // Report this view as a ViewPager that cannot be scrolled
                information.setClassName(ViewPager.class.getName());
                information.setScrollable(false);
                break;
            case 0:
                frameworkDelegate.onInitializeAccessibilityNodeInfo(host, information);

                information = info.nodeInfo;

                int[] attrs = DrawerLayout.E;
                WeakHashMap viewMap = ViewState.views;
                // Values 2 and 4 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and
                // IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS.
                if (host.getImportantForAccessibility() == 4|| host.getImportantForAccessibility() == 2) {
                    // Detach the node from its parent while the view is hidden from accessibility
                    information.setParent(null);
                }
        }

    }

    @Override
    public void onInitializeAccessibilityEvent(View host,
            AccessibilityEvent event) {
        switch (kind) {
           case 1:
                super.onInitializeAccessibilityEvent(host, event);
                final NestedScrollView scrollView = (NestedScrollView) host;
                event.setClassName(ScrollView.class.getName());
                // Scrollable only when the content exceeds the viewport, the same test the node
                // info uses.
                final boolean scrollable = scrollView.getScrollRange() > 0;
                event.setScrollable(scrollable);
                event.setScrollX(scrollView.getScrollX());
                event.setScrollY(scrollView.getScrollY());
                event.setMaxScrollX(scrollView.getScrollX());
                event.setMaxScrollY(scrollView.getScrollRange());
                break;
            case 2:
                super.onInitializeAccessibilityEvent(host, event);
                // Report the event as coming from a ViewPager that cannot be scrolled
                event.setClassName(ViewPager.class.getName());
                event.setScrollable(false);
                final int eventType = event.getEventType();
                break;
            default:
		super.onInitializeAccessibilityEvent(host, event);
         }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action,
	    Bundle args) {
	switch (kind) {
           case 1:
                // Actions that the base delegate handles take priority over the page scrolls
                // below.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }

                final NestedScrollView nsv = (NestedScrollView) host;
                if (!nsv.isEnabled()) {
                    return false;
                }
                int viewportHeight = nsv.getHeight();
                Rect tempRect = new Rect();
                // When the view is untransformed, its clipped on-screen height replaces getHeight,
                // so a partly visible view pages by the part that is shown.
                if (nsv.getMatrix().isIdentity() && nsv.getGlobalVisibleRect(tempRect)) {
                    viewportHeight = tempRect.height();
                }

                switch (action) {
                    case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                    case android.R.id.accessibilityActionScrollUp: {
                        // A page is the viewport minus the vertical padding: a height of 1000 with
                        // paddings of 20 and 30 gives 950, so from scrollY 400 the target is
                        // clamped to 0.
                        final int step = viewportHeight - nsv.getPaddingBottom() - nsv.getPaddingTop();
                        final int targetScrollY = Math.max(nsv.getScrollY() - step, 0);
                        if (targetScrollY != nsv.getScrollY()) {
                            // Passes the offsets that move scrollX to 0 and scrollY to the target;
                            // the action reports success only when the position changes.
                            nsv.v(0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                            return true;
                        }
                        return false;
                    }
                    case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                    case android.R.id.accessibilityActionScrollDown: {
                        final int step = viewportHeight - nsv.getPaddingBottom() - nsv.getPaddingTop();
                        // Clamped to the scroll range: from 1000, with a range of 1500 and a step
                        // of 950, the target is 1500, not 1950.
                        final int targetScrollY = Math.min(nsv.getScrollY() + step,
                                                nsv.getScrollRange());
                        if (targetScrollY != nsv.getScrollY()) {
                            nsv.v(0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                            return true;
                        }
                        return false;
                    }
                }
		
		return false;

            case 2:
                return super.performAccessibilityAction(host, action, args);
            case 0:
                return super.performAccessibilityAction(host, action, args);
        }
        return super.performAccessibilityAction(host, action, args);
    }

    public ScrollAccessibilityDelegate(int kind) {
	super();
	this.kind = kind;
    }

    /**
     * pager is not kept; only the kind is set.
     */
    public ScrollAccessibilityDelegate(ViewPager pager) {
        super();

        kind = 2;
    }

}
