/*
 * A Swing action listener that has FDI.convertChosenFile ask for a file through a
 * CompressFileFilter and process it with the stored indexer in mode 3.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CompressListener implements ActionListener
{
	private FDI indexer;
	
    public CompressListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 3: compress
        FDI.convertChosenFile(indexer, new CompressFileFilter(this), 3);
    }
}
