/*
 * Compat insets backed by a platform WindowInsets. Both getters turn the compat type mask into
 * platform types with TypeConverter.toPlatformType, query platformInsets and wrap the result with
 * ContentItem.of. CONSUMED_COMPAT wraps the platform's consumed insets with a null first argument,
 * and onRootView does nothing here.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatImpl extends WindowInsetsCompatBase {
    public static final InsetsCompat CONSUMED_COMPAT;

    static {
        CONSUMED_COMPAT = InsetsCompat.toCompat2d(null, WindowInsets.CONSUMED);
    }

    public WindowInsetsCompatImpl(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override  // unnamed.WindowInsetsCompatBase
    public final void onRootView(View rootView) {
    }

    @Override  // unnamed.WindowInsetsCompatBase
    public ContentItem getInsets(int types) {
        return ContentItem.of(this.platformInsets.getInsets(TypeConverter.toPlatformType(types)));
    }

    @Override  // unnamed.WindowInsetsCompatBase
    public ContentItem getInsetsIgnoringVisibility(int types) {
        return ContentItem.of(this.platformInsets.getInsetsIgnoringVisibility(TypeConverter.toPlatformType(types)));
    }
}
