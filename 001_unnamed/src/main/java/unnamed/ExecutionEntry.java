package unnamed;

import java.util.concurrent.Executor;

/**
 * Entry pairing a task with the {@link Executor} that runs it; entries are linked through {@link #next}.
 */
public final class ExecutionEntry {

    // Sentinel entry without task or executor.
    public static final ExecutionEntry EMPTY = new ExecutionEntry();

    public final Executor executor;

    public ExecutionEntry next;

    public final Runnable task;

    public ExecutionEntry() {
        this.task = null;
        this.executor = null;
    }

    public ExecutionEntry(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
