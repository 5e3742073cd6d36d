/*
 * Cutout insets whose bounding-rectangle queries map the side through CutoutSide.toPlatformType
 * and delegate to the platform WindowInsets.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class CutoutInsetsImpl extends RootInsetsHolder {

    public CutoutInsetsImpl(RootHolder wrapper, WindowInsets insets) {
        super(wrapper, insets);
    }

    @Override
    public List<Rect> getBoundingRects(int cutoutSide) {
        return platformInsets.getBoundingRects(CutoutSide.toPlatformType(cutoutSide));
    }

    @Override
    public List<Rect> getBoundingRectsIgnoringVisibility(int side) {
        return platformInsets.getBoundingRectsIgnoringVisibility(CutoutSide.toPlatformType(side));
    }

    /**
     * Consuming the cutout does nothing here, and the insets stay as they are.
     */
    @Override
    public void consumeDisplayCutout() {
    }
}
