/*
 * Button handler that has FDI.convertChosenFile offer files through DictionaryFileFilter2 and run
 * full-text indexing (mode 2); CompletionTask reports the result by name.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FullTextIndexActionListener implements ActionListener
{
	private FDI indexer;
	
    public FullTextIndexActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 2: full-text index
        FDI.convertChosenFile(indexer, new DictionaryFileFilter2(this), 2);
    }
}
