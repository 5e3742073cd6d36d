/*
 * LoadCallback used while a dictionary is created. Entry progress and errors are posted to the
 * Swing thread as ProgressUpdateTask and CreateFailureTask. onHeadword treats its argument as the
 * output directory and runs mode 1 on that directory's dict.index, passing CreateSuccessTask
 * along.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.io.File;

import javax.swing.SwingUtilities;

public final class IndexerCallback implements LoadCallback
{
	final FDI indexer;
	
    public IndexerCallback(FDI indexer)
    {
    	this.indexer = indexer;
    }

    // LoadCallback interface

    public final boolean isCancelled()
    {
        // Cancellation is read from FDI.isBusy on every call; nothing is cached here.
        return FDI.isBusy(indexer);
    }

    public final void onEntry(final String name, final int percentDone)
    {
        SwingUtilities.invokeLater(new ProgressUpdateTask(this, name, percentDone));
    }

    /**
     * Mode 1 is run on the created dict.index with a CreateSuccessTask holding the directory path
     * as the follow-up task.
     */
    public final void onHeadword(final String msg)
    {
        // mode 1: upgrade the created dictionary
        FDI.processFile(indexer, new File(msg, "dict.index"), 1, false, new CreateSuccessTask(this, msg));
    }

    public final void onError(final String msg)
    {
        SwingUtilities.invokeLater(new CreateFailureTask(this, msg));
    }
}
