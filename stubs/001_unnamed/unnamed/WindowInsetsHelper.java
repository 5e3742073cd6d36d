// Stands in for androidx.core's WindowInsetsAnimationCompat.Impl21 dispatch: tells the insets animation callbacks of a view tree that an animation starts.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;

public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    // bounds is a kind-18 TaggedHolder: lower insets in first, upper insets in second.
    public static void dispatchInsets(View view, WindowInsetsAnimationCompat animation, TaggedHolder bounds) {
        Object tag = view.getTag(androidx.core.R.id.tag_window_insets_animation_callback);
        if (tag instanceof WindowInsetsAnimationCompat.Callback) {
            WindowInsetsAnimationCompat.Callback callback = (WindowInsetsAnimationCompat.Callback) tag;
            callback.onStart(animation, new WindowInsetsAnimationCompat.BoundsCompat((Insets) bounds.first, (Insets) bounds.second));
            if (callback.getDispatchMode() == WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchInsets(group.getChildAt(i), animation, bounds);
            }
        }
    }
}
