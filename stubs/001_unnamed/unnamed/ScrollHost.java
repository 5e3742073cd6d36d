// Stands in for appcompat's DropDownListView as its auto-scroll and hover runnables use it: a ListView with a pending hover-resolve runnable whose drawable state can be refreshed from outside.
package unnamed;

import android.content.Context;
import android.widget.ListView;

public class ScrollHost extends ListView {
    public Runnable pendingState;

    public ScrollHost(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
