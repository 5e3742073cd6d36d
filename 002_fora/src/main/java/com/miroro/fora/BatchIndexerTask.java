package com.miroro.fora;

/**
 * Starts processing the files of a dictionary batch.
 */
final class BatchIndexerTask implements Runnable {

    /** The batch this task operates on. */
    private BatchTask batch;


    /**
     * Constructs a new indexer task which processes
     * files within the specified batch.
     * @param batch the batch to be indexed.
     */
    BatchIndexerTask(BatchTask batch) {
        this.batch = batch;
    }


    /**
     * This starts only the first file; the load callbacks start the rest.
     */
    public final void run() {
        batch.owner.continueBatch();
    }

}
