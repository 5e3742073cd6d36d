/*
 * Button handler that offers only dict.index files and directories through DictIndexFileFilter and
 * passes the choice to FDI.convertChosenFile for an upgrade (mode 1).
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class UpgradeChooserActionListener implements ActionListener
{
	private FDI indexer;
	
    public UpgradeChooserActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 1: upgrade
        FDI.convertChosenFile(indexer, new DictIndexFileFilter(this), 1);
    }
}
