/*
 * Handles a button press by passing its indexer and mode 5 to FDI.processAllInDirectory. It keeps
 * no state besides that indexer.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RndxAllListener implements ActionListener
{
	private FDI indexer;
	
    public RndxAllListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 5: resource index
        FDI.processAllInDirectory(indexer, 5);
    }
}
