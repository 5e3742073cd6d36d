/*
 * Executor that runs a submitted task on the next draw of the activity's decor view, using itself
 * as the draw listener. Once the listener is registered, execute keeps the latest task and
 * triggers a redraw; before that, it posts a TaskRunnable for the next animation frame. onDraw
 * runs and clears the task. Removal of the listener is posted in two cases: after a task runs and
 * the activity's reporter shows reported, or when a draw with no task comes after the ten-second
 * deadline.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;

import java.util.concurrent.Executor;

public final class DecorDrawGate implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final ComponentActivity activity;
    public final long deadline;
    public boolean drawRequested;
    public Runnable pendingRunnable;

    public DecorDrawGate(final ComponentActivity activity) {
        this.activity = activity;
        // Stop waiting for draws ten seconds after creation.
        deadline = SystemClock.uptimeMillis() + 10000L;
    }

    public final void registerListener(final View view) {
        if (drawRequested) {
            return;
        }
        drawRequested = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public final void execute(final Runnable runnable) {
        // A second task submitted before a draw replaces the first, which then never runs.
        pendingRunnable = runnable;
        final View decorView = this.activity.getWindow().getDecorView();
        if (this.drawRequested) {
            if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                // invalidate must be called on the main thread; from other threads postInvalidate
                // queues the redraw.
                decorView.invalidate();
                return;
            }
            decorView.postInvalidate();
        }
        else {
            decorView.postOnAnimation(new TaskRunnable(1, (Object)this));
        }
    }

    @Override
    public final void onDraw() {
        final Runnable pendingRunnable = this.pendingRunnable;
        if (pendingRunnable != null) {
            pendingRunnable.run();
            this.pendingRunnable = null;
            final ReportTask reporter = (ReportTask) this.activity.i.a();
            boolean reported;
            synchronized (reporter.lock) {
                reported = reporter.reported;
            }
            if (reported) {
                this.drawRequested = false;
                final View decorView = this.activity.getWindow().getDecorView();
                // ViewTreeObserver forbids removing a draw listener inside onDraw, so run is
                // posted to do it afterwards.
                decorView.post((Runnable)this);
            }
        }
        else if (SystemClock.uptimeMillis() > this.deadline) {
            this.drawRequested = false;
            final View decorView2 = this.activity.getWindow().getDecorView();
            decorView2.post((Runnable)this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener((ViewTreeObserver.OnDrawListener)this);
    }
}
