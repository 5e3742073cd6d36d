// Stands in for recyclerview's GapWorker.Task: one prefetch task, ordered by the GapWorker comparator.
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ListEntry {
    // the view to prefetch for, or null when the task is unused
    public RecyclerView view;
    // true when the item is needed right away
    public boolean pinned;
    // the view's velocity, or the item's distance from the viewport
    public int rank;
    public int position;
}
