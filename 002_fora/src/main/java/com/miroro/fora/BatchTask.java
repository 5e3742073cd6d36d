package com.miroro.fora;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

final class BatchTask implements Runnable {

    /** The module this task operates on. */
    final AbstractFdiCallback owner;

    /** The files in the batch to be analyzed and loaded. */
    private File[] files;

    /** <code>true</code> if the files are archives to be extracted. */
    private boolean scanning;


    /**
     * Constructs a dictionary batch processing task.
     * @param owner the module this task operates on.
     * @param files the files in the batch to be analyzed and loaded.
     * @param scanning <code>true</code> if the files are archives to be
     *      extracted.
     */
    BatchTask(AbstractFdiCallback owner,
            File[] files, boolean scanning) {
        this.owner = owner;
        this.files = files;
        this.scanning = scanning;
    }


    public final void run() {
        // Only one batch runs at a time. A batch that arrives while state is set is logged and
        // dropped, not requeued.
        if(owner.state() == null) {
            DictionaryState state;
            state = new DictionaryState((byte) 0);
            state.pending = new Vector(files.length);
            state.pending.addAll(Arrays.asList(files));
            state.scanning = scanning;
            state.directories = files;
            state.dictionaries = new DictionaryInfo[files.length];
            // create the dictionary information for all files up front
            for(int c = 0; c < files.length; c++) {
                File file = files[c];
                // Formats 3 and 8 get no info here.
                state.dictionaries[c] = (AbstractFdiCallback.isLoadable(file)) ? owner.infoFor(file) : null;
            }
            state.names = new String[files.length];
            state.paths = new String[files.length];
            state.count = 0;
            // State is published before the indexer thread starts, because continueBatch reads it
            // at once.
            owner.setState(state);
            BatchIndexerTask batchTask = new BatchIndexerTask(this);
            TextUtils.startThread(batchTask, "indexer for "
                    + files.length + " dicts");
            owner.runLater(new BatchReadyTask(this));
        }
        else {
            AbstractFdiCallback.log((Object) "Batch is busy.");
        }
    }

}
