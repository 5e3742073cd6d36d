// Stands in for androidx.core's ListViewAutoScrollHelper: scrolls a list view while a touch holds near its edge.
package unnamed;

import android.widget.ListView;

public final class ScrollerTask {
    public final ScrollHost view;
    public final ListView list;
    public final ScrollState state = new ScrollState();
    public boolean running;
    public boolean firstFrame = true;
    public boolean needsCancel;

    public ScrollerTask(ScrollHost view) {
        this.view = view;
        this.list = view;
    }

    // True while the list can still move in the scroll direction.
    public boolean canScroll() {
        if (state.scale == 0f) {
            return false;
        }
        return list.canScrollList(state.scale > 0f ? 1 : -1);
    }
}
