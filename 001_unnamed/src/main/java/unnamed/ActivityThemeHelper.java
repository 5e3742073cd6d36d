package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Fits a screen's content into the window: the content keeps clear of the system bars, and with a
 * search bar at the bottom the window resizes for the keyboard so the bar stays visible.
 */
public final class ActivityThemeHelper {
    private ActivityThemeHelper() {
    }

    public static void apply(Activity activity, boolean bottomBar) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() != 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
        if (bottomBar) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        }
    }

    /**
     * The top or bottom system window inset of the view's window, 0 when not known.
     */
    public static int readInset(View view, boolean top) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        return top ? insets.getSystemWindowInsetTop() : insets.getSystemWindowInsetBottom();
    }

    /**
     * Pads the window content by size at the top or bottom and reports whether it was padded.
     */
    public static void applyInset(Window window, boolean top, int size, BooleanDispatcher callback) {
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), top ? size : content.getPaddingTop(),
                    content.getPaddingRight(), top ? content.getPaddingBottom() : size);
        }
        callback.dispatch(content != null && size > 0);
    }
}
