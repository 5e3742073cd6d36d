// Stands in for the package-private state that appcompat ActionBarOverlayLayout's top animator listener resets: the running top animator and the fling flag.
package androidx.appcompat.widget;

public final class OverlayTopAnimatorState {
    private OverlayTopAnimatorState() {
    }

    public static void clearAnimator(ActionBarOverlayLayout layout) {
        layout.mCurrentActionBarTopAnimator = null;
    }

    public static void clearFling(ActionBarOverlayLayout layout) {
        layout.mAnimatingForFling = false;
    }
}
