package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the program when the frame is closed. A running job is cancelled first; the program then
 * exits once the job reports back and the UI returns to idle (SetBusyStateTask).
 */
public final class WindowCloseListener extends WindowAdapter
{
	private FDI indexer;

    public WindowCloseListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void windowClosing(WindowEvent e)
    {
        FDI.setCancelled(indexer, true);
        Runnable pending = FDI.getPendingTask(indexer);
        if (pending == null)
        {
            System.exit(0);
        }
        pending.run();
    }
}
