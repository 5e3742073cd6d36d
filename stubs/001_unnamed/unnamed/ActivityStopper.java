// Stand-in for androidx.core.app.ActivityRecreator's handles on ActivityThread.performStopActivity (package-private in androidx.core).
package unnamed;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class ActivityStopper {
    /** performStopActivity(IBinder, boolean, String), Android 9 and later; null where missing. */
    public static final Method performStopWithReason = find(true);
    /** performStopActivity(IBinder, boolean), older versions; null where missing. */
    public static final Method performStop = find(false);

    public static Method find(boolean withReason) {
        try {
            Class thread = Class.forName("android.app.ActivityThread");
            Method method = withReason
                    ? thread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
                    : thread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
