// Stands in for the package-private tab selector field of appcompat's ScrollingTabContainerView, cleared once its scroll-to-tab runnable has run.
package androidx.appcompat.widget;

public final class TabScrollState {
    private TabScrollState() {
    }

    public static void clearSelector(ScrollingTabContainerView view) {
        view.mTabSelector = null;
    }
}
