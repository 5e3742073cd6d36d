// Stands in for recyclerview FastScroller's fade AnimatorListener: on the end of a fade, marks the bars hidden or shown.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Ends a fade: value 0 hides the scroller, any other value marks it shown and redraws; a canceled
 * fade is skipped.
 */
public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final FastScroller scroller;
    private boolean canceled;

    public FadeAnimatorListener(int kind, FastScroller scroller) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (canceled) {
            canceled = false;
            return;
        }
        if ((Float) ((ValueAnimator) animation).getAnimatedValue() == 0f) {
            scroller.animationState = 0;
            scroller.setState(0);
        } else {
            scroller.animationState = 2;
            scroller.recyclerView.invalidate();
        }
    }
}
