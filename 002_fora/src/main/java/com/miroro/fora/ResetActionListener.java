/*
 * Button handler that calls FDI.showHelp with its indexer on each action, ignoring the event's
 * details.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ResetActionListener implements ActionListener
{
	private FDI indexer;
	
    public ResetActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        FDI.showHelp(indexer);
    }
}
