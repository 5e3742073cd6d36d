/*
 * Walks a directory tree depth-first and collects each file that some registered dictionary format
 * accepts. It stops once a visit budget is exceeded. findFiles resets the counters and the result
 * list before each walk, so state from an earlier walk never carries over.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;

public final class DictionaryFileFinder {
    private File root;
    private int maxDepth;
    private ArrayList results;
    private int visited;
    private boolean limitReached;

    public DictionaryFileFinder() {
        this.visited = 0;
        this.limitReached = false;
    }

    public final File[] findFiles(final File directory, final int maxFiles) {
        this.root = directory;
        // maxFiles counts visited entries, both files and directories, not results, and it is
        // stored in maxDepth.
        this.maxDepth = maxFiles;
        this.results = new ArrayList<File>();
        this.visited = 0;
        this.limitReached = false;
        this.collect(this.root);
        return (File[]) this.results.toArray(new File[this.results.size()]);
    }

    private void collect(final File file) {
        if (this.limitReached) {
            return;
        }
        // The comparison uses the count from before this visit. With maxFiles 2, the fourth visit
        // sets the flag, yet that entry is still handled and only later calls return at once.
        if (this.visited++ > this.maxDepth) {
            this.limitReached = true;
        }
        if (file.isFile()) {
            if (DictionaryFormats.isSupported(file)) {
                this.results.add(file);
            }
        }
        else {
            final File[] files;
            // listFiles returns null for a non-directory or on an I/O error, and such entries are
            // skipped.
            if ( (files = file.listFiles()) != null) {
                for (final File inFile : files) {
                    this.collect(inFile);
                }
            }
        }
    }
}
