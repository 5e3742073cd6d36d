/*
 * Turns window-insets changes on a laid-out view into animated transitions. lastInsets keeps the
 * last insets seen, and each new set is compared with it one type bit at a time. For the types
 * that grew or shrank, the code builds an InsetsAnimationController, a ValueAnimator and a
 * DispatchRunnable, which starts on the view's next pre-draw. Every path through
 * onApplyWindowInsets ends by passing the raw insets on through WindowInsetsHelper.dispatchInsets.
 * Every path after the listener check also replaces lastInsets with the current insets, so the
 * next call compares against them.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;
import java.util.WeakHashMap;

public final class InsetsAnimationCallback implements View.OnApplyWindowInsetsListener {

    public final ChoiceListener tag;

    /**
     * Baseline for the next comparison. It is null when no root insets were available, in which
     * case the first laid-out call tries to read them from the view.
     */
    public InsetsCompat lastInsets;

    public InsetsAnimationCallback(RootInsetsSource source,
            ChoiceListener chosen) {
        tag = chosen;

        // initializes the shared view registry
        WeakHashMap viewMap = ViewCompatRegistry.viewMap;
        InsetsCompat insets =
                WindowInsetsUtil.getRootInsets(source);
        // Rebuilds the root insets through the builder class chosen for the running SDK level,
        // tested from 36 downward. Any level below 29 uses InsetsBuilderLegacy.
        if (insets != null) {
            int sdk = Build.VERSION.SDK_INT;
            lastInsets = (sdk >= 36 ? new InsetsBuilderApi36(insets)
                    : sdk >= 35 ? new InsetsBuilderApi35(insets)
                    : sdk >= 34 ? new InsetsBuilderApi34(insets)
                    : sdk >= 31 ? new InsetsBuilderApi31(insets)
                    : sdk >= 30 ? new InsetsBuilderApi30(insets)
                    : sdk >= 29 ? new InsetsBuilderApi29(insets)
                    : new InsetsBuilderLegacy(insets)).build();
        } else {
            lastInsets = null;
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v,
            WindowInsets windowInsets) {
        // Before the first layout nothing is animated, so the insets are only recorded as the new
        // baseline and passed on.
        if (!v.isLaidOut()) {
            lastInsets = InsetsCompat.fromWindowInsets(v, windowInsets);
            return WindowInsetsHelper.dispatchInsets(v, windowInsets);
        }
        InsetsCompat currentInsets =
                InsetsCompat.fromWindowInsets(v, windowInsets);

        InsetsImpl insetsImpl = currentInsets.impl;

        if (lastInsets == null) {
            WeakHashMap viewMap = ViewCompatRegistry.viewMap;
            lastInsets =
                    WindowInsetsUtil.getRootInsets(v);
        }

        // If no baseline can be obtained even from the view, the current insets become the
        // baseline and this change is not animated.
        if (lastInsets == null) {
            lastInsets = currentInsets;
            return WindowInsetsHelper.dispatchInsets(v, windowInsets);
        }

        ChoiceListener chosen =
                WindowInsetsHelper.getListener(v);

        // When the view's listener already holds exactly these insets, the change is passed on
        // without animating and without updating lastInsets.
        if (chosen != null && Objects.equals(chosen.savedInsets, currentInsets)) {
            return WindowInsetsHelper.dispatchInsets(v, windowInsets);
        }

        int[] shownMask = new int[1];
        int[] hiddenMask = new int[1];
        
        // compute diff for each inset type bit
        InsetsCompat diffTarget = lastInsets;

        // Walks the ten type bits 1, 2, 4 up to 512, comparing the old and new sides of each type.
        for (int typeMask = 1; typeMask <= 512; typeMask <<= 1) {
            ContentItem newInsets = insetsImpl.getInsets(typeMask);
            ContentItem oldInsets = diffTarget.impl.getInsets(typeMask);

            int newLeft = newInsets.left;
            int newBottom = newInsets.bottom;
            int newRight = newInsets.right;
            int newTop = newInsets.top;
            int oldLeft = oldInsets.left;
            int oldBottom = oldInsets.bottom;
            int oldRight = oldInsets.right;
            int oldTop = oldInsets.top;

            // oldHasZero is true when every new side is less than or equal to the old one, and
            // newHasZero is true when every new side is greater than or equal to it.
            boolean oldHasZero = newLeft <= oldLeft &&
                    newTop <= oldTop &&
                    newRight <= oldRight &&
                    newBottom <= oldBottom;

            boolean newHasZero = newLeft >= oldLeft &&
                    newTop >= oldTop &&
                    newRight >= oldRight &&
                    newBottom >= oldBottom;

            // Exactly one of the two being true marks a type that grew or shrank as a whole. For
            // example, a bottom going from 0 to 300 gives newHasZero true and oldHasZero false, so
            // the bit goes into shownMask. Both true means unchanged, and both false means a mixed
            // change, which is ignored.
            if (oldHasZero != newHasZero) {
                if (!oldHasZero) {
                    shownMask[0] |= typeMask;
                } else {
                    hiddenMask[0] |= typeMask;
                }
            }
        }

        // calculate duration + interpolator
        int combined = shownMask[0] | hiddenMask[0];
        // No type grew or shrank as a whole, so the change is applied directly with no animation.
        if (combined == 0) {
            lastInsets = currentInsets;
            return WindowInsetsHelper.dispatchInsets(v, windowInsets);
        }

        InsetsCompat startInsets = lastInsets;

        // Bit 8 and the bits of 0x207 are tested separately. The interpolator is picked in the
        // order bit 8 shown, bit 8 hidden, 0x207 shown, 0x207 hidden, so bit 8 wins when both
        // groups changed. If only other bits changed, interp stays null.
        int imeShown = shownMask[0] & 8;
        int imeHidden = hiddenMask[0] & 8;
        int barsShown = shownMask[0] & 0x207;
        int barsHidden = hiddenMask[0] & 0x207;
        Interpolator interp = null;

        if (imeShown != 0) {
            interp = WindowInsetsHelper.emphasizedInterpolator;
        } else if (imeHidden != 0) {
            interp = WindowInsetsHelper.emphasizedDecelerateInterpolator;
        } else if (barsShown != 0) {
            interp = WindowInsetsHelper.standardInterpolator;
        } else if (barsHidden != 0) {
            interp = WindowInsetsHelper.standardDecelerateInterpolator;
        }

        long duration;
        // Any change in bit 8 gives a duration of 160, and all other changes use 250.
        if (imeShown != 0 || imeHidden != 0) {
            duration = 160;
        } else {
            duration = 250;
        }

        InsetsAnimationController controller =
                new InsetsAnimationController(combined, interp, duration);

        // The fraction is reset to 0 before the animator is created, and the animator runs from 0
        // to 1 over the controller's duration.
        controller.state.setFraction(0f);
        ValueAnimator animator =
                ValueAnimator.ofFloat(0f, 1f).setDuration(controller.state.getDuration());

        // Fetches the insets of the combined types at both ends. Their per-side minimum and
        // maximum become the bounds handed to the dispatcher, so a bottom of 0 before and 300
        // after gives bounds of 0 and 300 on that side.
        ContentItem combinedLower = insetsImpl.getInsets(combined);
        ContentItem combinedUpper = startInsets.impl.getInsets(combined);

        ContentItem minimalInsets = ContentItem.of(
                Math.min(combinedLower.left, combinedUpper.left),
                Math.min(combinedLower.top, combinedUpper.top),
                Math.min(combinedLower.right, combinedUpper.right),
                Math.min(combinedLower.bottom, combinedUpper.bottom));

        ContentItem maximalInsets = ContentItem.of(
                Math.max(combinedLower.left, combinedUpper.left),
                Math.max(combinedLower.top, combinedUpper.top),
                Math.max(combinedLower.right, combinedUpper.right),
                Math.max(combinedLower.bottom, combinedUpper.bottom));

        TaggedHolder animationBounds =
                new TaggedHolder(minimalInsets, maximalInsets, 18, false);

        // The start is dispatched right away with the target insets, while the per-frame updater
        // receives both end states and the changed mask.
        WindowInsetsHelper.dispatchAnimationStart(v, controller, currentInsets, false);

        animator.addUpdateListener(new InsetsAnimationUpdater(
                        controller,
                        currentInsets,
                        startInsets,
                        combined,
                        v));
        animator.addListener(new FadeEndListener(controller, v));

        DispatchRunnable dispatcher = new DispatchRunnable(
                v,
                controller,
                animationBounds,
                animator);

        // Schedule animation start on next frame
        if (v != null) {
            // The dispatcher runs on the next pre-draw pass, and the same listener is also
            // registered for attach-state changes.
            OneShotPreDrawListener listener =
                    new OneShotPreDrawListener(v, dispatcher);
            ViewTreeObserver observer =
                    v.getViewTreeObserver();
            observer.addOnPreDrawListener(listener);
            v.addOnAttachStateChangeListener(listener);
        } else {
            Assertions.fail("view == null");
        }

        // The target becomes the new baseline before the animation has run, so a further change
        // during it is compared against these insets.
        lastInsets = currentInsets;

        return WindowInsetsHelper.dispatchInsets(v, windowInsets);
    }
}
