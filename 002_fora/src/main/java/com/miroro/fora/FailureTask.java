/*
 * Swing-thread counterpart of CompletionTask for a failed job. In a batch it bumps the failure
 * counter and moves on to the next item in the same mode. Otherwise it runs the onComplete hook,
 * or zeroes progress, passes null to runLater and shows the status text in the status line and in
 * an error dialog.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import javax.swing.JOptionPane;

final class FailureTask implements Runnable
{
	private ProgressReporter reporter;
	private String status;
	
	FailureTask(ProgressReporter reporter, String status)
	{
		this.reporter = reporter;
		this.status = status;
	}
	
	public final void run()
	{
        if (reporter.upgradeFlag)
        {
        	// Index 1 counts failures; CompletionTask increments index 0 for successes.
        	FDI.getCounts(reporter.indexer)[1]++;
            FDI.processNext(reporter.indexer, reporter.mode);
        }
        else
        {
        	if (reporter.onComplete == null)
            {
                FDI.setProgress(reporter.indexer, 0);
                FDI.runLater(reporter.indexer, null);
                FDI.setStatus(reporter.indexer, status);
                FDI.showMessage(reporter.indexer, "Failure", "Failed (" + status + ")", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // The same hook runs on success and on failure, so this call alone does not tell
                // it which one happened.
                reporter.onComplete.run();
            }
        }
    }
}
