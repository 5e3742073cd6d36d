package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that calls FDI.convertSelectedFile with true for its indexer;
 * DisableOptionActionListener makes the same call with false.
 */
public final class EnableOptionActionListener implements ActionListener
{
	private FDI indexer;
	
    public EnableOptionActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        FDI.convertSelectedFile(indexer, true);
    }
}
