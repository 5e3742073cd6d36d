// Stands in for datatransport's EventStoreConfig (shrunk to n6; the app copy EventStoreConfig stays out of the build); f is the default config.
package unnamed;

public final class n6 {
    public static final n6 f = new n6(10 * 1024 * 1024L, 200, 10000, 604800000L, 80 * 1024);

    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    private n6(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs,
               long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
}
