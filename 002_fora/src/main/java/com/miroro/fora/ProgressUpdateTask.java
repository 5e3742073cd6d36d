/*
 * Swing-thread task queued by IndexerCallback.onEntry during dictionary creation. It sets the
 * entry name as the status, then the percentage done as the progress.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

final class ProgressUpdateTask implements Runnable
{
	private IndexerCallback callback;
	private String status;
	private int progress;
	
	ProgressUpdateTask(IndexerCallback callback, String status, int progress)
	{
		this.callback = callback;
		this.status = status;
		this.progress = progress;
	}
	
	public final void run()
	{
		FDI.setStatus(callback.indexer, status);
		FDI.setProgress(callback.indexer, progress);
	}
}
