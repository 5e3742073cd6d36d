// Stands in for androidx.collection.LongSparseArray as the shrunk code names it (ux): values (e) with deleted slots marked av.h, the garbage flag (a), size b() and valueAt c(int).
package unnamed;

public final class ux {
    private long[] keys = new long[0];
    public Object[] e = new Object[0];
    public boolean a;
    private int size;

    // Drops the slots marked deleted.
    private void gc() {
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (e[i] != av.h) {
                keys[kept] = keys[i];
                e[kept] = e[i];
                kept++;
            }
        }
        for (int i = kept; i < size; i++) {
            e[i] = null;
        }
        size = kept;
        a = false;
    }

    public int b() {
        if (a) {
            gc();
        }
        return size;
    }

    public Object c(int index) {
        if (a) {
            gc();
        }
        return e[index];
    }
}
