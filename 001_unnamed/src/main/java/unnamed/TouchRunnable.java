/*
 * Touch actions for a TouchForwarder, selected by kind: kind 0 stops the source's parent from
 * intercepting touches, and other kinds start forwarding the gesture when the source view allows
 * it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchRunnable
implements Runnable {
    public final int kind;
    public final TouchForwarder owner;

    public TouchRunnable(TouchForwarder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        TouchRunnable runnable;
        MotionEvent motionEvent;
        switch (this.kind) {
            default: {
                runnable = this;
                runnable.owner.clearCallbacks();
                View view = runnable.owner.source;
                // Forwarding starts only for an enabled view that is not long-clickable, and only
                // when the owner's startForwarding returns true.
                if (!view.isEnabled() || view.isLongClickable() || !runnable.owner.startForwarding()) {
                    return;
                }
                view.getParent().requestDisallowInterceptTouchEvent(true);
                long l = SystemClock.uptimeMillis();
                // Cancel the source view's own touch handling.
                motionEvent = MotionEvent.obtain((long)l, (long)l, (int)3, (float)0.0f, (float)0.0f, (int)0);
                view.onTouchEvent(motionEvent);
                // The event from MotionEvent.obtain goes back to the pool once the view has
                // handled it.
                motionEvent.recycle();
                // Set only after the cancel event has reached the view.
                runnable.owner.forwarding = true;
                return;
            }
            case 0: 
        }
        runnable = this;
        ViewParent viewParent = runnable.owner.source.getParent();
        // A detached view has no parent, so there is nothing to tell.
        if (viewParent == null) {
            return;
        }
        viewParent.requestDisallowInterceptTouchEvent(true);
    }
}
