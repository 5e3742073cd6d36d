// Stands in for recyclerview FastScroller's fade AnimatorUpdateListener: sets the thumb and track alpha to the animated value.
package unnamed;

import android.animation.ValueAnimator;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FastScroller scroller;

    public FadeUpdateListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (int) (255f * (Float) animation.getAnimatedValue());
        scroller.verticalThumb.setAlpha(alpha);
        scroller.verticalTrack.setAlpha(alpha);
        scroller.recyclerView.invalidate();
    }
}
