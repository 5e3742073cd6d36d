/*
 * Handles a button press by passing the indexer, a DecompressFileFilter built from this listener,
 * and mode 4 to FDI.convertChosenFile.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DecompressListener implements ActionListener
{
	private FDI indexer;
	
    public DecompressListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 4: decompress
        FDI.convertChosenFile(indexer, new DecompressFileFilter(this), 4);
    }
}
