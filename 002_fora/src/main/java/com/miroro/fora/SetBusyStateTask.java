/*
 * Switches the window between busy and idle. A non-null task becomes the pending task, and the
 * action buttons are disabled while cancel is enabled. Null clears the pending task and reverses
 * the buttons, unless FDI.isCancelled is already true, in which case the program exits.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

public final class SetBusyStateTask implements Runnable
{
	private FDI indexer;
	private Runnable task;
	
    public SetBusyStateTask(FDI indexer, Runnable task)
    {
    	this.indexer = indexer;
    	this.task = task;
    }
    
    public final void run()
    {
    	// The exit happens only on the switch to idle; while a task is pending, the cancel flag
    	// alone does not end the program.
    	if(task == null && FDI.isCancelled(indexer))
    	{
    		System.exit(0);
    	}
    	
        // Null is stored too, so RunTaskActionListener finds nothing to run once the window is
        // idle.
        FDI.setPendingTask(indexer, task);

        // disable action buttons and enable cancel button while a task runs

        final boolean enabled = (task == null);
        FDI.getConvertButton(indexer).setEnabled(enabled);
        FDI.getConvertArchiveButton(indexer).setEnabled(enabled);
        FDI.getBatchButton(indexer).setEnabled(enabled);
        FDI.getUpgradeButton(indexer).setEnabled(enabled);
        FDI.getUpgradeAllButton(indexer).setEnabled(enabled);
        FDI.getFtsButton(indexer).setEnabled(enabled);
        FDI.getFtsAllButton(indexer).setEnabled(enabled);
        FDI.getRndxButton(indexer).setEnabled(enabled);
        FDI.getRndxAllButton(indexer).setEnabled(enabled);
        FDI.getCompressButton(indexer).setEnabled(enabled);
        FDI.getCompressAllButton(indexer).setEnabled(enabled);
        FDI.getDecompressButton(indexer).setEnabled(enabled);
        FDI.getDecompressAllButton(indexer).setEnabled(enabled);
        FDI.getSplitButton(indexer).setEnabled(enabled);
        FDI.getCancelButton(indexer).setEnabled(!enabled);
    }
}
