/*
 * Swing-thread task queued by ProgressReporter.notifyProgress. It writes the message as the status
 * first, then the percentage as the progress.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

final class ProgressStatusTask implements Runnable
{
	private ProgressReporter reporter;
	private String status;
	private int progress;
	
	ProgressStatusTask(ProgressReporter reporter, String status, int progress)
	{
		this.reporter = reporter;
		this.status = status;
		this.progress = progress;
	}
	
	public final void run()
	{
		FDI.setStatus(reporter.indexer, status);
		FDI.setProgress(reporter.indexer, progress);
	}
}
