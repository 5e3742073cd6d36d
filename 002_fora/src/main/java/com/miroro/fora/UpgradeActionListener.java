/*
 * Button handler that runs the upgrade operation (mode 1) over a whole directory through
 * FDI.processAllInDirectory, using the same mode code as the single-file upgrade chooser.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class UpgradeActionListener implements ActionListener
{
	private FDI indexer;
	
    public UpgradeActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 1: upgrade
        FDI.processAllInDirectory(indexer, 1);
    }
}
