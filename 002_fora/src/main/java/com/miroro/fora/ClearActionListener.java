/*
 * Button handler that calls FDI.scanForDictionaries with the indexer given to its constructor on
 * each action; the event's details are ignored.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ClearActionListener implements ActionListener
{
	private FDI indexer;
	
    public ClearActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        FDI.scanForDictionaries(indexer);
    }
}
