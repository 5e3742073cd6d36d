// Stands in for Play Billing's logging helper (also shrunk to do0; LogHelper in BillingOverrideReader).
package unnamed;

import android.util.Log;

public final class BillingLogger {
    private BillingLogger() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(String tag, Throwable t, String message) {
        Log.w(tag, message, t);
    }
}
