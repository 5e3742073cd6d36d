// Stands in for androidx.core's ViewPropertyAnimatorListenerAdapter as R8 left it: the View parameter is gone, and the animator's callbacks arrive through Controllable (reset when it starts, start when it ends, stop when it is cancelled). Subclasses override the callbacks they need.
package unnamed;

public abstract class AnimatorListenerBase implements Controllable {
    public final int kind;

    public AnimatorListenerBase(int kind) {
        this.kind = kind;
    }

    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }

    public void onAnimationCancel() {
    }

    @Override
    public final void reset() {
        onAnimationStart();
    }

    @Override
    public final void start() {
        onAnimationEnd();
    }

    @Override
    public final void stop() {
        onAnimationCancel();
    }
}
