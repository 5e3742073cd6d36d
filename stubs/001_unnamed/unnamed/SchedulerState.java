// Stands in for datatransport's DefaultScheduler state (the app copy ServiceBundle stays out of the build, so this one has its own name): the backend registry and the event store whose guard runs the scheduling.
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class SchedulerState {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime");
    public final Executor executor;
    public final az store;
    public final SqliteStore secondaryQueue;

    public SchedulerState(Executor executor, az store, SqliteStore secondaryQueue) {
        this.executor = executor;
        this.store = store;
        this.secondaryQueue = secondaryQueue;
    }
}
