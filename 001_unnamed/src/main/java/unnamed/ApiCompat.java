/*
 * Wraps calls whose types exist only from API 33 on; callers must check the SDK level before they
 * reach this class.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Calls that exist from API 33 on.
 */
public final class ApiCompat {
    private ApiCompat() {
    }

    public static PackageManager.ResolveInfoFlags resolveFlags() {
        // Flag value 0 means the resolve query uses no filter flags.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // The callback is registered with default priority.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
