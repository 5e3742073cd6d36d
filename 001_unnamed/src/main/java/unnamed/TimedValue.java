package unnamed;

/**
 * Plain holder for a cached item and two long time fields, with no logic.
 */
public final class TimedValue {
    public CachedItem value;
    public long timestamp;
    public long expiry;
}
