/*
 * Wraps a view's root window insets in an InsetsCompat and primes it with the root view and that
 * view's bounds. Returns null when getRootWindowInsets has nothing, such as for a view not yet
 * attached.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsUtil {

	public static InsetsCompat getRootInsets(View view) {
        InsetsCompat insets;
        WindowInsets rootInsets = view.getRootWindowInsets();
        if (rootInsets == null) {
            return null;
        }
        insets = InsetsCompat.wrap(null, rootInsets);
        InsetsImpl impl = insets.impl;
        impl.attach(insets);
        View rootView = view.getRootView();
        impl.setView(rootView);
        impl.copyRootViewBounds(rootView);
        impl.refresh();
        return insets;
    }

}
