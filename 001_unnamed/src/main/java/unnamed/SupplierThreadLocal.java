/*
 * Thread-local whose first value on each thread depends on kind: Entities.a() for 0, SoftPool.a()
 * for 1, and a new WeakHashMap for any other kind, so each thread gets its own map.
 */
package unnamed;

import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.jsoup.internal.SoftPool;
import org.jsoup.nodes.Entities;

public final class SupplierThreadLocal extends ThreadLocal {
    
    public final Supplier supplier;
    public final int kind;

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return Entities.a();
            case 1:
                return SoftPool.a();
            default:    return new WeakHashMap<>();
        }
    }
    
    public SupplierThreadLocal(Supplier supplier, int kind) {
        super();
        this.kind = kind;
        this.supplier = supplier;
    }

    
}
