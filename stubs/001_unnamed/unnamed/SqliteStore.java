// Stands in for datatransport's SQLiteEventStore (also shrunk to f60). This app sends no telemetry, so the store keeps no events; its guard only runs the critical sections handed to it.
package unnamed;

import javax.inject.Provider;

public final class SqliteStore {
    public final Clock wallClock;
    public final Clock uptimeClock;
    public final EventStoreConfig config;
    public final d70 schemaManager;
    public final Provider packageName;

    public SqliteStore(Clock wallClock, Clock uptimeClock, EventStoreConfig config, d70 schemaManager, Provider packageName) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schemaManager = schemaManager;
        this.packageName = packageName;
    }

    /** runCriticalSection: runs the section, one at a time, and returns its result. */
    public synchronized Object submit(ResultSupplier criticalSection) {
        return criticalSection.execute();
    }
}
