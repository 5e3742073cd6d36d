/*
 * Adds display-cutout handling to a wrapper around platform WindowInsets. It can return insets
 * with the cutout consumed and can expose the cutout in a wrapper. Two instances are equal when
 * their platform insets, root view insets and system bar states all match.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsWithStable
{
    public DisplayCutoutInsets(final InsetsWrapper insetsWrapper, final WindowInsets windowInsets) {
        super(insetsWrapper, windowInsets);
    }
    
    /**
     * Leaves this object unchanged and wraps the new platform insets that the consume call
     * returns.
     */
    @Override
    public InsetsWrapper consumeDisplayCutout() {
        return InsetsWrapper.wrap(null, this.platformInsets.consumeDisplayCutout());
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayCutoutInsets)) {
            return false;
        }
        final DisplayCutoutInsets displayCutoutInsets = (DisplayCutoutInsets)o;
        return Objects.equals(this.platformInsets, displayCutoutInsets.platformInsets) && Objects.equals(this.rootViewInsets, displayCutoutInsets.rootViewInsets) && PlatformInsetsImpl.systemBarStatesEqual(this.systemBarState, displayCutoutInsets.systemBarState);
    }
    
    /**
     * Returns null when the screen has no cutout, so callers must check the result before using
     * it.
     */
    @Override
    public CutoutWrapper getDisplayCutout() {
        final WindowInsets platformInsets = this.platformInsets;
        final DisplayCutout displayCutout = platformInsets.getDisplayCutout();
        if (displayCutout == null) {
            return null;
        }
        return new CutoutWrapper(displayCutout);
    }
    
    /**
     * Hashes only the platform insets. This stays consistent with equals, because equal objects
     * always have equal platform insets.
     */
    @Override
    public int hashCode() {
        return this.platformInsets.hashCode();
    }
}
