/*
 * Marks the current batch state as ready, setting the flag while holding the state's own lock.
 */
package com.miroro.fora;

final class BatchReadyTask implements Runnable {

    /** The batch this task operates on. */
    private BatchTask batch;

    BatchReadyTask(BatchTask batch) {
        this.batch = batch;
    }

    public final void run() {
        DictionaryState state = batch.owner.state();
        synchronized(state.lock) {
            state.ready = true;
        }
    }

}
