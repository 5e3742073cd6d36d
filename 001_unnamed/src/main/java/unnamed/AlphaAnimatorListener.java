/*
 * Turns each animated float into an alpha from 0 to 255 and applies it to both the vertical thumb
 * and the track of a FastScroller. It then invalidates the RecyclerView so the change is redrawn.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FastScroller owner;

    public AlphaAnimatorListener(FastScroller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, 0.5 gives 127.5, which the int cast truncates to 127.
        int alpha = ((int)(((Float)(animation.getAnimatedValue())) * 255.0f));
        FastScroller scroller = this.owner;
        scroller.verticalThumb.setAlpha(alpha);
        scroller.verticalTrack.setAlpha(alpha);
        scroller.recyclerView.invalidate();
    }
}
