// Stands in for recyclerview FastScroller's OnScrollListener: moves and sizes the thumbs to the scroll position, and shows the bars.
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollbarScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroller scroller;

    public ScrollbarScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FastScroller s = scroller;
        int verticalLength = recyclerView.computeVerticalScrollRange();
        int horizontalLength = recyclerView.computeHorizontalScrollRange();
        // Unlike recyclerview's FastScroller, which also requires the view to be at least its
        // scrollbar minimum range tall (or wide) before showing a bar, this stub only checks that
        // the content overflows.
        boolean needVertical = verticalLength - s.viewHeight > 0;
        boolean needHorizontal = horizontalLength - s.viewWidth > 0;
        if (!needVertical && !needHorizontal) {
            if (s.state != 0) {
                s.setState(0);
            }
            return;
        }
        if (needVertical) {
            float middle = recyclerView.computeVerticalScrollOffset() + s.viewHeight / 2.0f;
            s.verticalThumbCenterY = (int) (s.viewHeight * middle / verticalLength);
            s.verticalThumbHeight = Math.min(s.viewHeight, s.viewHeight * s.viewHeight / verticalLength);
        }
        if (needHorizontal) {
            float middle = recyclerView.computeHorizontalScrollOffset() + s.viewWidth / 2.0f;
            s.horizontalThumbCenterX = (int) (s.viewWidth * middle / horizontalLength);
            s.horizontalThumbWidth = Math.min(s.viewWidth, s.viewWidth * s.viewWidth / horizontalLength);
        }
        if (s.state == 0 || s.state == 1) {
            s.setState(1);
        }
    }
}
