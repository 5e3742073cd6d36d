/*
 * Bridges InsetsCompat objects and listeners to the platform window-insets calls, keeping
 * listeners in view tags.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsCompatHelper {

	public static void dispatchApplyWindowInsets(WindowInsets root, View v) {
		View.OnApplyWindowInsetsListener l = (View.OnApplyWindowInsetsListener) v.getTag(ViewTagIds.tag_window_insets_animation_callback);

		if(l != null) {
			l.onApplyWindowInsets(v, root);
		}
	}

	public static InsetsCompat computeSystemInsets(View v, InsetsCompat of, Rect ref) {
		WindowInsets insets = of.toWindowInsets();
		if(insets != null) {
			// When platform insets exist, ref receives the insets this view consumes and the
			// result is wrapped again; otherwise ref is emptied and the input comes back
			// unchanged.
			return InsetsCompat.toInsetsCompat(v, v.computeSystemWindowInsets(insets, ref));
		}

		ref.setEmpty();
		return of;
	}

	public static void setOnApplyWindowInsetsListener(View v, InsetsListener l) {
		InsetsApplyListener listener = null;
		if(l != null) {
			listener = new InsetsApplyListener(v, l);
		}

		// Below API 30 the wrapper, or null, is also kept in a tag. When
		// tag_compat_insets_dispatch is set, the view's own listener is left untouched, and a null
		// listener falls back to the one stored under the animation-callback tag.
		if(Build.VERSION.SDK_INT < 30) {
			v.setTag(ViewTagIds.tag_on_apply_window_listener, listener);
		}

		Object tag = v.getTag(ViewTagIds.tag_compat_insets_dispatch);
		if(tag != null) {
			return;
		}

		if(listener != null) {
			v.setOnApplyWindowInsetsListener(listener);
			return;
		}
		View.OnApplyWindowInsetsListener l2 = (View.OnApplyWindowInsetsListener) v.getTag(ViewTagIds.tag_window_insets_animation_callback);

		v.setOnApplyWindowInsetsListener(l2);
	}

}
