/*
 * Drives a view's ViewPropertyAnimator through a weak reference, so holding this object does not
 * keep the view from being collected. Each method fetches the view and silently does nothing once
 * it is gone.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewAnimator {

	public final WeakReference viewRef;

	public WeakViewAnimator(View view) {
		viewRef = new WeakReference<>(view);
	}

	public final void setAlpha(float alpha) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().alpha(alpha);
		}
	}

	public final void cancelAnimation() {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().cancel();
		}
	}

	public final void setDuration___(long duration) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().setDuration(duration);
		}
	}

	public final void setListener(Controllable listener) {
		View view = (View) viewRef.get();
		if (view != null) {
			if (listener != null) {
				// The listener is wrapped together with the view in an AnimatorCallbackAdapter,
				// and passing null clears any listener on the animator.
				view.animate().setListener(new AnimatorCallbackAdapter(listener, view));
			} else {
				view.animate().setListener(null);
			}
		}
	}

	public final void setTranslationY(float translationY) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.animate().translationY(translationY);
		}
	}
}
