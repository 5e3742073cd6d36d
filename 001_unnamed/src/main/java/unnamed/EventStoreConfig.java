/*
 * Holds five immutable limits for an event store and provides a ready-made DEFAULT instance.
 * equals and hashCode both cover all five fields, so configs built from the same numbers are
 * interchangeable as map or set keys. toString lists every field by name.
 */
package unnamed;

public final class EventStoreConfig {
  /**
   * Arguments follow constructor order: 10,485,760 bytes of storage, batches of 200, a 10,000 ms
   * critical-section timeout, a clean-up age of 604,800,000 ms and 81,920 bytes per blob row.
   */
  public static final EventStoreConfig DEFAULT =
      new EventStoreConfig(
          10 * 1024 * 1024L, // 10 megabytes
          200,
          10000,
          604800000L, // one week
          80 * 1024); // 80 kilobytes

  public final long maxStorageSizeInBytes;

  public final int loadBatchSize;

  /** Timeout in millis for entering a critical section. */
  public final int criticalSectionEnterTimeoutMs;

  /** Event age in millis used for clean-up. */
  public final long eventCleanUpAge;

  public final int maxBlobByteSizePerRow;

  public EventStoreConfig(
      long maxStorageSizeInBytes,
      int loadBatchSize,
      int criticalSectionEnterTimeoutMs,
      long eventCleanUpAge,
      int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventStoreConfig) {
      EventStoreConfig other = (EventStoreConfig) o;
      // All five fields must match. The class is final, so instanceof here is as strict as an
      // exact class check.
      if (maxStorageSizeInBytes == other.maxStorageSizeInBytes
          && loadBatchSize == other.loadBatchSize
          && criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs
          && eventCleanUpAge == other.eventCleanUpAge
          && maxBlobByteSizePerRow == other.maxBlobByteSizePerRow) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each long is folded to an int by XOR-ing its high and low 32 bits. The hash starts as the
    // folded storage size XOR 1000003, then repeatedly multiplies by 1000003 and XORs in the next
    // field in declaration order. Int overflow wraps, which is acceptable because the hash only
    // has to agree with equals.
    long storageSize = this.maxStorageSizeInBytes;
    int hash =
        ((((int) (storageSize ^ storageSize >>> 32) ^ 1000003) * 1000003 ^ loadBatchSize) * 1000003
                ^ criticalSectionEnterTimeoutMs)
            * 1000003;
    long cleanUpAge = this.eventCleanUpAge;
    return maxBlobByteSizePerRow ^ (hash ^ (int) (cleanUpAge >>> 32 ^ cleanUpAge)) * 1000003;
  }

  @Override
  public final String toString() {
    return MathUtils.concat(
        new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=")
            .append(maxStorageSizeInBytes)
            .append(", loadBatchSize=")
            .append(loadBatchSize)
            .append(", criticalSectionEnterTimeoutMs=")
            .append(criticalSectionEnterTimeoutMs)
            .append(", eventCleanUpAge=")
            .append(eventCleanUpAge)
            .append(", maxBlobByteSizePerRow="),
        maxBlobByteSizePerRow,
        "}");
  }
}
