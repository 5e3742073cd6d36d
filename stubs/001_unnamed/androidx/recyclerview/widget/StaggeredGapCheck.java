// Stands in for the gap-check runnable of recyclerview's StaggeredGridLayoutManager (mCheckForGapsRunnable), whose step is package-private.
package androidx.recyclerview.widget;

public final class StaggeredGapCheck {
    private StaggeredGapCheck() {
    }

    public static void run(StaggeredGridLayoutManager layoutManager) {
        layoutManager.checkForGaps();
    }
}
