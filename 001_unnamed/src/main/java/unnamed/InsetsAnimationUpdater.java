/*
 * Drives a window insets animation one frame at a time. On each ValueAnimator update it stores the
 * raw fraction in the controller's state and reads the interpolated fraction back. It then builds
 * insets that blend two stored sets for the animated type bits only. Finally it dispatches
 * progress to the view, with the controller as the only running animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsAnimationController controller;
    public final InsetsCompat endInsets;
    public final InsetsCompat startInsets;
    public final int types;
    public final View view;

    public InsetsAnimationUpdater(
            final InsetsAnimationController controller,
            final InsetsCompat endInsets,
            final InsetsCompat startInsets,
            final int types,
            final View view
    ) {
        this.controller = controller;
        this.endInsets = endInsets;
        this.startInsets = startInsets;
        this.types = types;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final float f = animation.getAnimatedFraction();
        final InsetsAnimationController controller = this.controller;
        final InsetsAnimationState state = controller.state;
        // The fraction is stored first so that the interpolated value read next reflects this
        // frame.
        state.setFraction(f);
        final float interpolatedFraction = state.getInterpolatedFraction();
        final PathInterpolator interpolator = InsetsAnimationDispatcher.INTERPOLATOR;
        // endInsets is passed in the currentInsets slot and startInsets in the targetInsets slot;
        // the blend below is defined in terms of those parameter names.
        final InsetsCompat insets = getInsetsForFraction(interpolatedFraction, endInsets, startInsets, this.types);
        final List list = Collections.singletonList(controller);
        InsetsAnimationDispatcher.dispatchOnProgress(this.view, insets, list);
    }

    private static InsetsCompat getInsetsForFraction(
            final float interpolatedFraction,
            final InsetsCompat currentInsets,
            final InsetsCompat targetInsets,
            final int types
    ) {
        final InsetsCache builder;
        // Picks the builder class for the running API level, checking the newest level first;
        // below 29 a base implementation is used.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 36) {
            builder = new WindowInsetsWrapper(currentInsets);
        } else if (sdk >= 35) {
            builder = new InsetsConsumerImpl(currentInsets);
        } else if (sdk >= 34) {
            builder = new WindowInsetsImplApi34(currentInsets);
        } else if (sdk >= 31) {
            builder = new WindowInsetsImplApi31(currentInsets);
        } else if (sdk >= 30) {
            builder = new WindowInsetsImplApi30(currentInsets);
        } else if (sdk >= 29) {
            builder = new InsetsBuilderCompat(currentInsets);
        } else {
            builder = new WindowInsetsImplBase(currentInsets);
        }

        // i steps through the single-bit masks 1, 2, 4 … 512, which is ten type bits. Bits not in
        // types copy the current region unchanged.
        for (int i = 1; i <= 512; i <<= 1) {
            if ((types & i) == 0) {
                builder.setRegionForMask(i, currentInsets.impl.getRect(i));
            } else {
                final ContentItem currentRegion = currentInsets.impl.getRect(i);
                final ContentItem targetRegion = targetInsets.impl.getRect(i);

                final float dL = currentRegion.left - targetRegion.left;
                final float t = 1.0f - interpolatedFraction;
                // Each side's offset is (1 − fraction) × (current − target). Example: current left
                // 100, target left 0 and fraction 0.25 give 75, while fraction 1 gives 0, so the
                // current region is passed through as it is.
                final float fractionLeft = t * dL;

                final float dT = currentRegion.top - targetRegion.top;
                final float fractionTop = t * dT;

                final float dR = currentRegion.right - targetRegion.right;
                final float fractionRight = t * dR;

                final float dB = currentRegion.bottom - targetRegion.bottom;
                final float fractionBottom = t * dB;

                builder.setRegionForMask(
                        i,
                        InsetsCompat.insetBy(
                                currentRegion,
                                (int) (fractionLeft + 0.5),
                                (int) (fractionTop + 0.5),
                                (int) (fractionRight + 0.5),
                                (int) (fractionBottom + 0.5)));
            }
        }
        // createHelper turns the filled-in builder into the InsetsCompat returned for this frame.
        return builder.createHelper();
    }
}
