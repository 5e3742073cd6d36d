/*
 * Ends a DecorActionBar show or hide animation by resetting its container and clearing its current
 * animator.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class HideAnimatorListener extends AnimatorListenerBase {
	
	/** 0: the hide animation ended; otherwise the show animation ended. */
	public final int kind;
	public final DecorActionBar owner;
	
	public HideAnimatorListener(DecorActionBar obj, int type) {
		super(0);
		kind = type;
		owner = obj;
	}
	
	@Override
	public final void onAnimationEnd() {
		switch(kind) {
		case 0:
			// In overlay mode the content view and container are set back to zero translation
			// before the container is hidden.
			if (owner.overlay) {
				final View contentView = owner.contentView;
				if (contentView != null) {
					contentView.setTranslationY(0);
					owner.container.setTranslationY(0);
				}
			}
			owner.container.setVisibility(View.GONE);
			owner.container.setTransitioning(false);
			owner.currentAnimator = null;
			// An action mode that is still set when the hide ends is told it was destroyed. Both
			// fields are then cleared so that it is reported only once.
			final ViewHelper actionModeParam = owner.actionMode;
			if (actionModeParam != null) {
				actionModeParam.onActionModeDestroyed(owner.actionModeCallback);
				owner.actionModeCallback = null;
				owner.actionMode = null;
			}
			View anchor = owner.anchor;
			if (anchor != null) {
				WeakHashMap map = ViewSupport.sViewMap;
				// Insets are requested again on the anchor once the bar is gone.
				anchor.requestApplyInsets();
			}
			break;
		default:
			// After a show ends, only the animator reference is cleared and the container is laid
			// out again.
			owner.currentAnimator = null;
			owner.container.requestLayout();
			break;
		}
	}
}
