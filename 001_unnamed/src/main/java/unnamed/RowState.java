/*
 * Mutable holder for one row's view, position range, depth, span count, active flag and untyped
 * data, extra and tag slots; it has no behavior.
 */
package unnamed;

import android.view.View;

public final class RowState {
    public View itemView;

    public int startPosition = 0;
    public int depth = 0;

    public Object data = null;
    public Object extra;
    public Object tag;

    public int spanCount = 0;
    public int endPosition = 0;

    public boolean isActive;
}
