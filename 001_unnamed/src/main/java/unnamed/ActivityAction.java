/*
 * Shows a short toast with the given text at a chosen gravity, as a Runnable that can be posted to
 * another thread. It does nothing once the activity is no longer alive.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.miroro.fora.ForaApplication;

/**
 * Shows a short note over an activity at the given gravity.
 */
public final class ActivityAction implements Runnable {
    public final ForaApplication app;
    public final Activity activity;
    public final String text;
    public final int gravity;

    public ActivityAction(ForaApplication app, Activity activity, String text, int gravity) {
        this.app = app;
        this.activity = activity;
        this.text = text;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        // Checked when the task runs, not when it was created, because the activity may have
        // closed in between.
        if (ForaApplication.isActivityAlive(this.activity)) {
            Toast toast = Toast.makeText(this.activity, this.text, Toast.LENGTH_SHORT);
            // Offsets of 0 place the toast exactly at the gravity edge.
            toast.setGravity(this.gravity, 0, 0);
            toast.show();
        }
    }
}
