/*
 * Button handler that calls FDI.convertSelectedFile with false for its indexer;
 * EnableOptionActionListener makes the same call with true.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DisableOptionActionListener implements ActionListener
{
	private FDI indexer;
	
    public DisableOptionActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        FDI.convertSelectedFile(indexer, false);
    }
}
