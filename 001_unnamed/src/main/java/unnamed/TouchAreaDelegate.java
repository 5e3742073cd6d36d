/*
 * Forwards a touch gesture that begins with ACTION_DOWN inside the target rectangle to the view
 * and passes nothing else. The pressed flag, set by that down event and cleared only by
 * ACTION_CANCEL, lets later move, up and cancel events through. Coordinates are shifted by the
 * delegate rectangle's top-left corner, except that an in-slop point outside the delegate
 * rectangle is placed at the view's centre.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch delegate whose target area and delegate area are given separately.
 * Touches in the target area are forwarded to the view, offset by the delegate area's position.
 */
public final class TouchAreaDelegate extends TouchDelegate {
    public final Rect targetBounds, slopBounds, delegateBounds;
    public final View v;
    public final int touchSlop;
    public boolean pressed;

    public TouchAreaDelegate(View vooow, Rect targetArea, Rect delegateArea) {
        super(targetArea, vooow);
        v = vooow;
        touchSlop = ViewConfiguration.get(vooow.getContext()).getScaledTouchSlop();
        // target and slop areas start from the target area, the slop area grows by the touch slop
        targetBounds = new Rect();
        slopBounds = new Rect();
        delegateBounds = new Rect();
        targetBounds.set(targetArea);
        slopBounds.set(targetArea);
        // A negative inset grows the rectangle, e.g. a slop of 8 turns (10,10,50,50) into
        // (2,2,58,58).
        slopBounds.inset(-touchSlop, -touchSlop);
        delegateBounds.set(delegateArea);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(),
                y = (int) event.getY();
        boolean sendToDelegate = true, hit = true;

        View v = this.v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (targetBounds.contains(x, y))
                    pressed = true;
                else
                    sendToDelegate = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = pressed;
                // Leaving the slop area marks a miss, so the point keeps its shifted coordinates
                // instead of being centred.
                if (sendToDelegate && !slopBounds.contains(x, y))
                    hit = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                sendToDelegate = pressed;
                pressed = false;
                break;
            default:
                sendToDelegate = false;
                break;
        }
        if (sendToDelegate) {
            int w = v.getWidth(),
                    h = v.getHeight();
            Rect bounds = delegateBounds;
            // Example: with the delegate area at left 20, top 30, the point (25,40) inside it
            // reaches the view as (5,10).
            if (hit && !bounds.contains(x, y))
                event.setLocation(w / 2, h / 2);
            else
                event.setLocation(x - bounds.left, y - bounds.top);
            return v.dispatchTouchEvent(event);
        } else
            return false;
    }
}
