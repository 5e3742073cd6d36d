/*
 * Window-insets listener that converts the platform insets into a wrapper, passes them to the
 * wrapped listener, and returns the result converted back. Below API 30 it also dispatches the raw
 * insets through WindowInsetsCompatHelper. If the insets equal the last ones seen, it returns
 * early, without storing them again or requesting a new pass. Otherwise it stores them, calls the
 * listener, and requests another insets pass on the view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class InsetsApplyListener implements View.OnApplyWindowInsetsListener {
    public WindowInsetsWrapper lastInsets;
    public final WindowInsetsListener listener;
    public final View view;

    public InsetsApplyListener(View view, WindowInsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        WindowInsetsWrapper curInsets = WindowInsetsWrapper.toWrapper(view, windowInsets);
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsListener listener = this.listener;
        // Only before API 30 is an unchanged set of insets short-circuited. That stops each
        // requestApplyInsets below from triggering another full round with the same values.
        if (sdk < 30) {
            WindowInsetsCompatHelper.dispatchApplyWindowInsets(windowInsets, this.view);
            if (curInsets.equals(this.lastInsets)) {
                return listener.onApplyWindowInsets(view, curInsets).toWindowInsets();
            }
        }
        this.lastInsets = curInsets;
        WindowInsetsWrapper result = listener.onApplyWindowInsets(view, curInsets);
        if (sdk >= 30) {
            return result.toWindowInsets();
        } else {
            WeakHashMap weakHashMap = ViewCompatStore.viewMap;
            // Asks the view for another insets pass after new insets were handled. The equality
            // check above ends the cycle when the values repeat.
            view.requestApplyInsets();
            return result.toWindowInsets();
        }
    }
}
