/*
 * Button handler that offers files through SplitFileFilter and passes the choice to
 * FDI.convertChosenFile in split mode 6; CompletionTask reports the split file's path.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SplitActionListener implements ActionListener
{
	private FDI indexer;
	
    public SplitActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 6: split
        FDI.convertChosenFile(indexer, new SplitFileFilter(this), 6);
    }
}
