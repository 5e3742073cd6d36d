/*
 * One-shot pre-draw hook that runs the listener once, just before the view's next draw, and then
 * unregisters itself from both the tree observer and attach-state callbacks. If the view is
 * detached first, it unregisters without running the listener. It tracks the observer because
 * attaching to a window can give the view a different one.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class b10 implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final View view;
    public final Runnable listener;
    public ViewTreeObserver viewTreeObserver;

    public b10(View view, Runnable listener) {
        this.view = view;
        this.viewTreeObserver = view.getViewTreeObserver();
        this.listener = listener;
    }

    @Override
    public boolean onPreDraw() {
        // A stored observer that is no longer alive cannot be unregistered from, so the view's
        // current observer is used instead.
        if (this.viewTreeObserver.isAlive()) {
            this.viewTreeObserver.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
        this.listener.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Refreshes the cached observer so that later removal targets the one this window actually
        // uses.
        this.viewTreeObserver = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (this.viewTreeObserver.isAlive()) {
            this.viewTreeObserver.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
    }
}
