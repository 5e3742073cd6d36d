/*
 * Keeps a size-limited map from key to value, where each entry counts as one toward the size. put
 * stores the pair under the lock and then trims outside it. Trimming evicts the map's first entry
 * in iteration order until the count is within maxSize. get counts hits and misses, and toString
 * reports them. Only the maxSize constructor creates the map and the lock; the no-argument form
 * sets neither, and its toString falls back to Object's.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache holding at most a given number of entries; when it is full, the
 * first entry of the underlying map is evicted.
 */
public class BoundedCache {
    public final int kind;

    /**
     * A ForaDispatcher whose target field holds the LinkedHashMap.
     */
    public Object entries;
    /**
     * Monitor that guards the map and every counter.
     */
    public Object lock;
    /**
     * Entry count kept by put and trimToSize; trimToSize checks it against the map.
     */
    public int size;
    public int maxSize;
    public int missCount;
    public int hitCount;


    /**
     * Caches {@code value} for {@code key}.
     *
     * @return the previous value mapped by {@code key}.
     */
    public Object put(Object key, Object value) {
        Object previous;
        synchronized (lock) {
            // The count rises first and drops back when put replaced an existing key, so a
            // replacement leaves the size unchanged.
            size++;
            previous = ((LinkedHashMap) ((ForaDispatcher)this.entries).target).put(key, value);
            if (previous != null) {
                size--;
            }
        }
        // Runs after the lock is released; trimToSize takes the lock again for each eviction.
        trimToSize(maxSize);
        return previous;
    }

    private void trimToSize(int newSize) {
        while (true) {
            Object key;
            Object value;
            synchronized (lock) {
                // A negative count, or an empty map with a nonzero count, means the count and the
                // map disagree, and this is treated as fatal.
                if (size < 0 || (((LinkedHashMap) ((ForaDispatcher)entries).target).isEmpty() && size != 0)) {
                    throw new IllegalStateException("LruCache.sizeOf() is reporting inconsistent results!");
                }

                if (size <= newSize || ((LinkedHashMap) ((ForaDispatcher)entries).target).isEmpty()) {
                    return;
                }
                Map.Entry toEvict = null;
                ForaDispatcher fd = (ForaDispatcher)this.entries;
                // Only the first entry in the map's iteration order is taken. With maxSize 2,
                // putting a, b and c brings size to 3 and evicts a.
                for (Object item : ((LinkedHashMap) fd.target).entrySet()) {
                    toEvict = (Map.Entry) item;
                    break;
                }
                if (toEvict == null) {
                    break;
                }
                key = toEvict.getKey();
                value = toEvict.getValue();
                fd = (ForaDispatcher)entries;
                ((LinkedHashMap) fd.target).remove(key);
                size -= 1;

            }
        }
    }

    /**
     * Returns the value for {@code key} if it exists in the cache, or null
     * if it is not cached.
     */
    public Object get(Object key) {
        synchronized (lock) {
            ForaDispatcher fd = (ForaDispatcher)this.entries;
            Object mapValue = ((LinkedHashMap) fd.target).get(key);
            // A key mapped to null counts as a miss.
            if (mapValue != null) {
                hitCount++;
                return mapValue;
            }
            missCount++;
        }

        return null;
    }

    @Override public String toString() {
        switch (kind) {
            case 0: return super.toString();
            case 1:
            default:
                synchronized (lock) {
                    int accesses = hitCount + missCount;
                    // Integer percentage rounded down: 1 hit and 2 misses give 100 / 3 = 33.
                    int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
                    return "LruCache[maxSize=" + maxSize + ",hits=" + hitCount + ",misses=" + missCount
                        + ",hitRate=" + hitPercent + "%]";
                }
        }
    }

    public BoundedCache() {
        this.kind = 0;
    }

    public BoundedCache(int maxSize) {
        this.kind = 1;
	this.maxSize = maxSize;
        if (maxSize <= 0) {
            // Construction stops here with the NullPointerException from throw null, unless
            // Log2.fail throws first.
            Log2.fail("maxSize <= 0");
            throw null;
        }
	entries = new ForaDispatcher(17);
        lock = new ViewModelKey(13);
    }


}
