// Stands in for ViewPager's end-scroll runnable (mEndScrollRunnable), whose steps are package-private: back to idle, then lay the pages out again.
package androidx.viewpager.widget;

public final class PagerScrollEnd {
    private PagerScrollEnd() {
    }

    public static void run(ViewPager pager) {
        pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        pager.populate();
    }
}
