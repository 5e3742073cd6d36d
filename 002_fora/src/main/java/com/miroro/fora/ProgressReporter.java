/*
 * ProgressListener for one long-running job. It carries the job's settings, which the tasks it
 * creates read later, and turns each callback into a Swing-thread task: progress becomes
 * ProgressStatusTask, completion becomes CompletionTask, and a status message becomes FailureTask.
 * runLater forwards straight to FDI.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.io.File;

import javax.swing.SwingUtilities;

public final class ProgressReporter implements ProgressListener
{
	final FDI indexer;
	
	/**
	 * When true, completion or failure updates the batch counters and advances to the next item
	 * instead of reporting.
	 */
	final boolean upgradeFlag;
	/**
	 * Operation code that selects CompletionTask's message, for example 3 for compress or 6 for
	 * split.
	 */
	final int mode;
	final String name;
	/**
	 * When non-null, this hook replaces the standard success and failure reporting.
	 */
	final Runnable onComplete;
	final File file;
	
    public ProgressReporter(FDI indexer, final boolean upgradeFlag, final int mode, final Runnable onComplete, final String name, final File file)
    {
    	this.indexer = indexer;
        this.upgradeFlag = upgradeFlag;
        this.mode = mode;
        this.onComplete = onComplete;
        this.name = name;
        this.file = file;
    }

    // ProgressListener interface
    
    public final void runLater(final Runnable task)
    {
    	FDI.runLater(indexer, task);
    }
    
    public final void notifyProgress(final String msg, int percentDone)
    {
        SwingUtilities.invokeLater(new ProgressStatusTask(this, msg, percentDone));
    }

    public final void complete()
    {
        SwingUtilities.invokeLater(new CompletionTask(this));
    }
    
    public final void notifyStatus(final String msg)
    {
        // notifyStatus is always reported as a failure, with the message shown as the reason.
        SwingUtilities.invokeLater(new FailureTask(this, msg));
    }
}
