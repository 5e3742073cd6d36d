/*
 * Runnable that calls FDI.markBusy with true on its indexer each time it runs.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

public final class EnableStateTask implements Runnable
{
	private FDI indexer;
	
    public EnableStateTask(FDI indexer)
    {
    	this.indexer = indexer;
    }
    
    public final void run()
    {
        FDI.markBusy(indexer, true);
    }
}
