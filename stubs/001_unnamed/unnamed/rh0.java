// Stands in for recyclerview's ViewInfoStore.InfoRecord as the shrunk code names it (rh0): flags (a), pre-layout info (b), post-layout info (c), and the record pool (d).
package unnamed;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

public final class rh0 {
    public static final Pools.SimplePool<rh0> d = new Pools.SimplePool<>(20);
    public int a;
    public RecyclerView.ItemAnimator.ItemHolderInfo b;
    public RecyclerView.ItemAnimator.ItemHolderInfo c;

    public static rh0 a() {
        rh0 record = d.acquire();
        return record == null ? new rh0() : record;
    }
}
