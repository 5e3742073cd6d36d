// Stands in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks: watches one activity while it is recreated.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Flags when the watched activity starts or is destroyed; unlike androidx.core, a pause here
 * queues no stop.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    // token of the activity being recreated
    public Object activity;
    public final Activity target;
    public boolean started;
    public boolean destroyed;

    public ActivityTracker(Activity target) {
        this.target = target;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == target) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == target) {
            destroyed = true;
        }
    }
}
