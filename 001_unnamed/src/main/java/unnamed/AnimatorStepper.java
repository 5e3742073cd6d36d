/*
 * Animator callbacks whose behaviour is set by kind. With kind 0 the target's a is made visible
 * when an animation starts and gets the stored visibility when it ends, unless the animation was
 * cancelled. With any other kind the callbacks count the finished animations of a DictionaryTask5;
 * once every animator in its list has ended, its interpolator is started and the round state is
 * cleared for the next round.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class AnimatorStepper extends AnimatorListenerBase {
    
    /**
     * Kind 0: the visibility applied at the end. Kind 1: the number of animations ended in the
     * current round.
     */
    public int value;

    /**
     * Kind 0: set by a cancel, so the end visibility is skipped. Kind 1: marks a round in
     * progress, so only its first start resets the interpolator.
     */
    public boolean flag;
    public final Object target;
    public final int kind;

    @Override
    public final void onAnimationEnd() {
        switch (kind) {
            case 0:
                if (!flag)
                    ((androidx.appcompat.widget.h)target).a.setVisibility(value);
                break;
            default:
		DictionaryTask5 dt = (DictionaryTask5) target;
		// With three animators, the third end brings value to 3, which starts the interpolator and
		// resets the round.
		if (++value == ((ArrayList)dt.animators).size()) {
		    Controllable midanims = (Controllable)dt.interpolator;
		    if (midanims != null)
			midanims.start();
		    value = 0;
		    flag = false;
		    dt.started = false;
		}
        }
    }

    @Override
    public void onAnimationCancel() {
        switch (kind) {
            case 0: flag = true; break;
            case 1:
            default:
        }
    }

    @Override
    public final void onAnimationStart() {
        switch (kind) {
                case 0:
                    ((androidx.appcompat.widget.h)target).a.setVisibility(View.VISIBLE);
                    break;
                case 1:
                default:    if (!flag) {
		                    flag = true;
                            DictionaryTask5 dt = (DictionaryTask5) target;
                            Controllable midanims = (Controllable)dt.interpolator;
                            if (midanims != null) {
                                midanims.reset();
                            }
                        }
        }
    }

    public AnimatorStepper(DictionaryTask5 dt) {
        super(0);
        kind = 1;
        target = dt;
        flag = false;
        value = 0;
    }

    /**
     * vis is the visibility that the target's a receives at an end that was not cancelled.
     */
    public AnimatorStepper(androidx.appcompat.widget.h target, int vis) {
        super(0);
        kind = 0;
        this.target = target;
        value = vis;
	flag = false;
    }
    
}
