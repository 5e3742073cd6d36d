/*
 * Redraws a view's parent on every animation frame: each update looks up the container view of the
 * holder's target and invalidates that container's parent.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final Holder host;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View parent = (View)((ActionBarImpl)this.host.target).containerView.getParent();
        parent.invalidate();
    }

    public AnimatorInvalidator(Holder holder, View view) {
        this.host = holder;
    }
}
