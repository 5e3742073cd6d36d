// Stands in for NestedScrollView's private getVerticalScrollFactorCompat: the theme's list item height, in pixels per scroll unit.
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public final class NestedScrollFactor {
    private NestedScrollFactor() {
    }

    public static float verticalScrollFactor(View view) {
        TypedValue outValue = new TypedValue();
        Context context = view.getContext();
        if (!context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, outValue, true)) {
            throw new IllegalStateException("Expected theme to define listPreferredItemHeight.");
        }
        return outValue.getDimension(context.getResources().getDisplayMetrics());
    }
}
