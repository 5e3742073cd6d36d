/*
 * Static helpers for the platform back-invocation API: they find a view's dispatcher, wrap a
 * Runnable as a callback, and register or unregister that callback. The Object parameters let
 * callers hold the dispatcher and callback without referring to those API types.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackInvokeCompat {
    public static OnBackInvokedDispatcher getDispatcher(View view) {
        return (OnBackInvokedDispatcher)view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback wrapCallback(Runnable runnable) {
        // A null runnable fails here, not later when back is invoked.
        Objects.requireNonNull(runnable);
        return new RunnableBackCallback(2, runnable);
    }

    /**
     * Registers at priority 1000000, which is above the default priority of 0, so this callback
     * runs before default-priority callbacks.
     */
    public static void registerCallback(Object dispatcherObj, Object callbackObj) {
        ((OnBackInvokedDispatcher)dispatcherObj).registerOnBackInvokedCallback(1000000, ((OnBackInvokedCallback)callbackObj));
    }

    /**
     * Pass the same callback object that was given to registerCallback.
     */
    public static void unregisterCallback(Object dispatcherObj, Object callbackObj) {
        ((OnBackInvokedDispatcher)dispatcherObj).unregisterOnBackInvokedCallback(((OnBackInvokedCallback)callbackObj));
    }
}
