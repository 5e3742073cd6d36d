/*
 * A Swing action listener that, when fired, calls FDI.processAllInDirectory on the indexer given
 * to its constructor, passing mode 3.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CompressAllListener implements ActionListener
{
	private FDI indexer;
	
    public CompressAllListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 3: compress
        FDI.processAllInDirectory(indexer, 3);
    }
}
