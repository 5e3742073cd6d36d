/*
 * Swing-thread task handed over by IndexerCallback.onHeadword. It zeroes progress, passes null to
 * runLater and reports the created directory in the status line and in an information dialog,
 * where the path sits on its own line.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import javax.swing.JOptionPane;

final class CreateSuccessTask implements Runnable
{
	private String status;
	private IndexerCallback callback;
	
	CreateSuccessTask(IndexerCallback callback, String status)
	{
		this.callback = callback;
		this.status = status;
	}
	
    public final void run()
    {
        FDI.setProgress(callback.indexer, 0);
        FDI.runLater(callback.indexer, null);
        FDI.setStatus(callback.indexer, "Created: " + status);
        FDI.showMessage(callback.indexer, "Success", "Created: \n" + status, JOptionPane.INFORMATION_MESSAGE);
    }
}
