/*
 * Pairs an executor with a TaggedHolder listener and with its own lock object for callers to
 * synchronize on.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public final Object lock = new Object();
    public final Executor executor;
    public final TaggedHolder listener;

    public ExecutorHolder(Executor executor, TaggedHolder listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
