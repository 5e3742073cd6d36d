package unnamed;

import android.app.Activity;

import com.miroro.fora.ForaApplication;

/**
 * Starts the purchase flow for an activity (kind 0), or retries it once billing is ready
 * (kind 1), as long as the activity can still show it.
 */
public final class ActivityTask implements Runnable {
    public final ForaApplication app;
    public final Activity activity;
    public final int kind;

    public ActivityTask(ForaApplication app, Activity activity, int kind) {
        this.app = app;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (ForaApplication.canShowDialog(this.activity)) {
            this.app.launchPurchaseFlow(this.activity);
        }
    }
}
