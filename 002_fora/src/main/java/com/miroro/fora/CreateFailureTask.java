/*
 * Swing-thread task queued by IndexerCallback.onError. It zeroes progress, passes null to
 * runLater, sets the status to the error text and shows that text in an error dialog.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import javax.swing.JOptionPane;

final class CreateFailureTask implements Runnable
{
	private String status;
	private IndexerCallback callback;
	
	CreateFailureTask(IndexerCallback callback, String status)
	{
		this.callback = callback;
		this.status = status;
	}
	
    public final void run()
    {
        FDI.setProgress(callback.indexer, 0);
        FDI.runLater(callback.indexer, null);
        FDI.setStatus(callback.indexer, status);
        FDI.showMessage(callback.indexer, "Failure", "Failed (" + status + ")", JOptionPane.ERROR_MESSAGE);
    }
}
