/*
 * Listener that runs when a fade animator ends. It first forces the target controller's insets
 * animation to fraction 1 so it reaches its final state, then passes the controller and view to
 * WindowInsetsHelper.finishAnimation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeEndListener extends AnimatorListenerAdapter {
    public final InsetsAnimationController target;
    public final View view;

    public FadeEndListener(InsetsAnimationController insetsAnimationController, View view) {
        this.target = insetsAnimationController;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        InsetsAnimationController insetsAnimationController = this.target;
        // onAnimationEnd also runs after a cancel, when the fraction may still be short of 1, so
        // it is set explicitly before finishing.
        insetsAnimationController.animation.setFraction(1.0f);
        WindowInsetsHelper.finishAnimation(insetsAnimationController, this.view);
    }
}
