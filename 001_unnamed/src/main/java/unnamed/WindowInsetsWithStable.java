/*
 * Extends WindowInsetsImpl with stable insets read from the platform WindowInsets, caching them on
 * first request. The two consume methods wrap the platform's consumed copy in a new tj0 through
 * tj0.h with a null first argument. isConsumed defers to the platform object.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Insets implementation that adds support for stable insets, read from the platform's
 * {@link WindowInsets}.
 */
public class WindowInsetsWithStable extends WindowInsetsImpl {

    public InsetsRect stableInsets = null;

    public WindowInsetsWithStable(tj0 host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public tj0 consumeStableInsets() {
        return tj0.h(null, platformInsets.consumeStableInsets());
    }

    @Override
    public tj0 consumeSystemWindowInsets() {
        return tj0.h(null, platformInsets.consumeSystemWindowInsets());
    }

    @Override
    final public InsetsRect getStableInsets() {
        // The platform's four stable inset values are read once and kept. Passing null to
        // setStableInsets makes the next call read them again, and any other value replaces the
        // cached one.
        if (stableInsets == null) {
            stableInsets = InsetsRect.of(platformInsets.getStableInsetLeft(),
                    platformInsets.getStableInsetTop(),
                    platformInsets.getStableInsetRight(),
                    platformInsets.getStableInsetBottom());
        }
        return stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(InsetsRect stableInsets) {
        this.stableInsets = stableInsets;
    }
}
