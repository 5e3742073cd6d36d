/*
 * Drives an action-mode view's fade animations: type picks which object the target is and which
 * callbacks act. Types 0 and 1 fade the view in, so start makes it visible and end restores full
 * alpha. Any other type fades it out, so end hides it, dismisses the popup or refreshes the
 * parent's insets, closes the mode and requests insets on the root view. Every end path detaches
 * this listener and clears the host's fadeAnimator.
 */
package unnamed;

import android.view.View;

public final class AnimationStateListener extends AnimatorListenerBase {
	public final int type;
	public final Object target;

	public AnimationStateListener(int type, Object target) {
		super(0);
		this.type = type;
		this.target = target;
	}

	@Override public final void onAnimationEnd() {
		switch (this.type) {
			case 0:
				var holder = ((PopupShowTask) this.target).host;
				holder.actionModeView.setAlpha(1.0F);
				// Detaching before clearing the field keeps a finished animator from calling back
				// into the host; a null fadeAnimator lets the next fade start with a new one.
				holder.fadeAnimator.setListener(null);
				holder.fadeAnimator = null;
				break;
			case 1:
				var wrapper = (ActionModeHost) this.target;
				wrapper.actionModeView.setAlpha(1.0F);
				wrapper.fadeAnimator.setListener(null);
				wrapper.fadeAnimator = null;
				break;
			default:
				var wrapper1 = (ActionModeHost) ((ViewHelper) this.target).owner;
				wrapper1.actionModeView.setVisibility(View.GONE);
				if (wrapper1.actionModePopup != null) {
					wrapper1.actionModePopup.dismiss();
				} else {
					// With no popup the view is laid out inside a parent view, so that parent is
					// asked to reapply insets now that the bar is gone.
					if (wrapper1.actionModeView.getParent() instanceof View) {
						View decorView = (View) wrapper1.actionModeView.getParent();
						decorView.requestApplyInsets();
					}
				}

				wrapper1.actionModeView.closeMode();
				wrapper1.fadeAnimator.setListener(null);
				wrapper1.fadeAnimator = null;
				wrapper1.rootView.requestApplyInsets();
				break;
		}
	}

	@Override
	public void onAnimationStart() {
		switch (this.type) {
			case 0:
				PopupShowTask wrapper = (PopupShowTask) this.target;
				wrapper.host.actionModeView.setVisibility(View.VISIBLE);
				break;
			case 1:
				ActionModeHost wrapper1 = (ActionModeHost) this.target;
				wrapper1.actionModeView.setVisibility(View.VISIBLE);
				if (wrapper1.actionModeView.getParent() instanceof View) {
					View decorView = (View) wrapper1.actionModeView.getParent();
					decorView.requestApplyInsets();
				}
				break;
			default:
				break;
		}
	}
}
