/*
 * Button handler that runs the indexer's pending task directly on the event thread when one is
 * set, and does nothing otherwise.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RunTaskActionListener implements ActionListener
{
	private FDI indexer;
	
    public RunTaskActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	// getPendingTask is read twice, so the task that runs is whatever is pending at the second
    	// read.
    	if(FDI.getPendingTask(indexer) != null)
    	{
    		FDI.getPendingTask(indexer).run();
    	}
    }
}
