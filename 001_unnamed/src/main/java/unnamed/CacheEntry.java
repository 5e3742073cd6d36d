package unnamed;

/**
 * A cached DICT server answer for one word; equal by word only, so a probe with null values finds
 * it.
 */
public final class CacheEntry {
    public final String key;
    public final String[] values;

    public CacheEntry(String key, String[] values) {
        this.key = key;
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheEntry && ((CacheEntry) o).key.equals(this.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
