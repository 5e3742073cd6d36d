/*
 * RecyclerView scrollbar helper that registers itself as an item decoration, an item touch
 * listener and, through ScrollbarScrollListener, a scroll listener, with all three registered in
 * the constructor. setState switches among states 0, 1 and 2: any nonzero state fades the bars in
 * through fadeAnimator, and hideRunnable is re-posted with a delay on entering state 1 or leaving
 * state 2. The hit tests read the thumb centres and sizes kept in fields. computeScrollDelta
 * converts a drag distance along a range into a scroll amount.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class FastScroller extends androidx.recyclerview.widget.g
{
    public static final int[] STATE_PRESSED;
    public static final int[] STATE_EMPTY;
    public boolean verticalDragging;
    public boolean horizontalDragging;
    public int state;
    public int horizontalThumbCenterX;
    public int animationOffset;
    public float horizontalDragStart;
    public float verticalDragStart;
    public final StateListDrawable verticalThumb;
    public final Drawable verticalTrack;
    public final StateListDrawable horizontalThumb;
    public final Drawable horizontalTrack;
    public int verticalThumbCenterY;
    public final int verticalThumbWidth;
    public int horizontalThumbWidth;
    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;
    /**
     * Two-slot ranges reused across calls; computeScrollDelta reads range[1] - range[0] as the
     * span.
     */
    public final int[] horizontalRange;
    public final int[] verticalRange;
    public int viewWidth;
    public int viewHeight;
    public final ValueAnimator fadeAnimator;
    public int animationState;
    /**
     * Posted with a delay by setState and removed from the view before each re-post, so at most
     * one delayed run is pending from these calls.
     */
    public final TaskRunner hideRunnable;
    public int verticalThumbHeight;
    public final int marginStart;
    public final int marginEnd;
    public RecyclerView recyclerView;

    public FastScroller(RecyclerView recyclerView, StateListDrawable vertThumb,
                        Drawable vertTrack, StateListDrawable horizThumb,
                        Drawable horizTrack, int defaultWidth, int marginStart, int marginEnd)
    {
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.verticalDragging = false;
        this.horizontalDragging = false;
        this.state = 0;
        this.animationOffset = 0;
        this.horizontalRange = new int[2];
        this.verticalRange = new int[2];
        this.fadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.animationState = 0;
        this.hideRunnable = new TaskRunner(26, this);
        ScrollbarScrollListener scrollListener = new ScrollbarScrollListener(this);
        this.verticalThumb = vertThumb;
        this.verticalTrack = vertTrack;
        this.horizontalThumb = horizThumb;
        this.horizontalTrack = horizTrack;
        // Each size is at least defaultWidth and grows to the drawable's intrinsic width when that
        // is larger; e.g. defaultWidth 8 and intrinsic 12 give 12. The horizontal sizes also read
        // getIntrinsicWidth.
        this.verticalThumbWidth = Math.max(defaultWidth, vertThumb.getIntrinsicWidth());
        this.verticalTrackWidth = Math.max(defaultWidth, vertTrack.getIntrinsicWidth());
        this.horizontalThumbHeight = Math.max(defaultWidth, horizThumb.getIntrinsicWidth());
        this.horizontalTrackHeight = Math.max(defaultWidth, horizTrack.getIntrinsicWidth());
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        this.verticalThumb.setAlpha(255);
        this.verticalTrack.setAlpha(255);
        this.fadeAnimator.addListener(new FadeAnimatorListener(0, this));
        this.fadeAnimator.addUpdateListener(new FadeUpdateListener(this));

        // Attaches to the given view only if it differs from the one currently held.
        if (this.recyclerView != recyclerView)
        {
            if (this.recyclerView != null)
            {
                RecyclerView oldView = this.recyclerView;
                int decorCount = oldView.getItemDecorationCount();
                RecyclerView.LayoutManager layoutManager = oldView.getLayoutManager();

                if (layoutManager != null)
                {
                    layoutManager.assertNotInLayoutOrScroll("Cannot remove item decoration during a scroll  or layout");
                }

                oldView.removeItemDecoration(this);

                if (oldView.getItemDecorationCount() == 0)
                {
                    oldView.setWillNotDraw(oldView.getOverScrollMode() == 2);
                }

                oldView.invalidateItemDecorations();
                oldView.requestLayout();
                RecyclerView currentView = this.recyclerView;
                currentView.removeOnItemTouchListener(this);

                // removeOnItemTouchListener has already dropped this as the intercepting listener.
                if (currentView == null)
                {
                    currentView = oldView;
                }

                RecyclerView scrollListeners = this.recyclerView;

                if (scrollListeners != null)
                {
                    scrollListeners.removeOnScrollListener(scrollListener);
                }

                this.recyclerView.removeCallbacks(this.hideRunnable);
            }

            // The layout manager assertion throws if a layout or scroll is in progress; a view
            // with no decorations yet gets setWillNotDraw(false), then the decoration is added and
            // the view invalidated and re-laid out so it takes effect.
            this.recyclerView = recyclerView;
            int decorCount = recyclerView.getItemDecorationCount();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager != null)
            {
                layoutManager.assertNotInLayoutOrScroll("Cannot add item decoration during a scroll  or layout");
            }

            if (decorCount == 0)
            {
                recyclerView.setWillNotDraw(false);
            }

            recyclerView.addItemDecoration(this);
            recyclerView.invalidateItemDecorations();
            recyclerView.requestLayout();
            this.recyclerView.addOnItemTouchListener(this);
            RecyclerView attachedView = this.recyclerView;

            // addOnScrollListener makes the listener list when the view has none.
            if (attachedView == null)
            {
                attachedView = recyclerView;
            }

            attachedView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * step is the drag distance as a fraction of the range span, scaled to viewLength - scrolled;
     * e.g. range {0, 100}, drag 0 to 10, viewLength 1000, scrolled 200 gives available 800 and
     * step 80, which with targetSize 300 reaches 380 < 800 and is returned. A zero span, or a
     * target below 0 or at or past available, returns 0.
     */
    public static int computeScrollDelta(float startPos, float endPos, int[] range, int viewLength, int targetSize, int scrolled)
    {
        int span = range[1] - range[0];
        int delta = 0;

        if (span != 0)
        {
            int available = viewLength - scrolled;
            int step = (int) ((endPos - startPos) / (float) span * (float) available);
            int target = targetSize + step;

            if (target < available && target >= 0)
            {
                delta = step;
            }
        }

        return delta;
    }

    public final boolean isPointOnHorizontalThumb(float x, float y)
    {
        int thickness = this.horizontalThumbHeight;

        // Only the bottom horizontalThumbHeight pixels of the view count.
        if (y >= (float) (this.viewHeight - thickness))
        {
            final int centX = this.horizontalThumbCenterX;
            // Half-widths use integer division, so a thumb 25 wide reaches 12 pixels either side
            // of its centre.
            final float left = (float) (centX - this.horizontalThumbWidth / 2);
            int cond4 = 0;

            if (x >= left)
            {
                float right = (float) (centX + this.horizontalThumbWidth / 2);

                if (x <= right)
                {
                    cond4 = 1;
                }
            }

            if (cond4 != 0)
            {
                return true;
            }
        }

        return false;
    }

    public final boolean isPointOnVerticalThumb(float x, float y)
    {
        boolean result = false;

        boolean threshold;

        // in right-to-left layouts the vertical bar sits on the left edge
        if (this.recyclerView.getLayoutDirection() == 1)
        {
            // Counts x within verticalThumbWidth of the bar's edge, then y within half the thumb
            // height of verticalThumbCenterY.
            threshold = x <= (float) this.verticalThumbWidth;
        }
        else
        {
            threshold = x >= (float) (this.viewWidth - this.verticalThumbWidth);
        }

        if (threshold)
        {
            int center = this.verticalThumbCenterY;
            result = ((float) (center - this.verticalThumbHeight / 2) <= y) && (y <= (float) (center + this.verticalThumbHeight / 2));
        }

        return result;
    }

    public final void setState(int newstate)
    {
        RecyclerView view = this.recyclerView;
        TaskRunner hideRunnable = this.hideRunnable;
        StateListDrawable verticalThumb = this.verticalThumb;

        // Entering state 2 sets the thumb to STATE_PRESSED and cancels any pending hide.
        if (newstate == 2 && this.state != 2)
        {
            verticalThumb.setState(STATE_PRESSED);
            view.removeCallbacks(hideRunnable);
        }

        // State 0 only invalidates; any other state starts a fade-in.
        if (newstate == 0)
        {
            view.invalidate();
        }
        else
        {
            this.fadeIn();
        }

        // Leaving state 2 clears the thumb state and schedules the hide after 1200 ms; entering
        // state 1 reschedules it at 1500 ms, so repeated calls with 1 push the hide back each
        // time.
        if (this.state != 2 || newstate == 2)
        {
            if (newstate == 1)
            {
                view.removeCallbacks(hideRunnable);
                view.postDelayed(hideRunnable, 1500L);
            }
        }
        else
        {
            verticalThumb.setState(STATE_EMPTY);
            view.removeCallbacks(hideRunnable);
            view.postDelayed(hideRunnable, 1200L);
        }

        this.state = newstate;
    }

    public final void fadeIn()
    {
        int animState = this.animationState;
        ValueAnimator fadeAnimator = this.fadeAnimator;

        // animationState 0 starts a fade-in, 3 cancels the running animation first, and any other
        // state returns, leaving its animation untouched.
        if (animState != 0)
        {
            if (animState != 3)
            {
                return;
            }

            fadeAnimator.cancel();
        }

        this.animationState = 1;
        Object value = fadeAnimator.getAnimatedValue();
        // Starting from the current animated value lets an interrupted fade resume; e.g. a value
        // of 0.4 animates from 0.4 to 1.0 over 500 ms.
        fadeAnimator.setFloatValues((Float) value, 1.0F);
        fadeAnimator.setDuration(500L);
        fadeAnimator.setStartDelay(0L);
        fadeAnimator.start();
    }

    static
    {
        STATE_PRESSED = new int[]{16842919};
        STATE_EMPTY = new int[0];
    }
}
