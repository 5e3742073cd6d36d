/*
 * Holds, in final fields set once by the constructor, an executor, a backend provider, a choice
 * listener and two SqliteStore queues, plus a shared static logger.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ServiceBundle {

    /**
     * Named after TransportRuntime rather than this class, so its messages appear under that
     * logger's name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendProvider store;
    public final ChoiceListener options;
    public final SqliteStore primaryQueue;
    public final SqliteStore secondaryQueue;

    public ServiceBundle(Executor executor, BackendProvider lazyTransportStorage, ChoiceListener choiceListener, SqliteStore sqliteStoreV252, SqliteStore sqliteStoreV2522) {
        this.executor = executor;
        this.store = lazyTransportStorage;
        this.options = choiceListener;
        // The fourth constructor argument becomes the primary queue and the fifth the secondary;
        // they are assigned by position only.
        this.primaryQueue = sqliteStoreV252;
        this.secondaryQueue = sqliteStoreV2522;
    }
}
