/*
 * Button handler that runs decompression (mode 4) over a whole directory through
 * FDI.processAllInDirectory; CompletionTask reports each decompressed file by its path.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DecompressActionListener implements ActionListener
{
	private FDI indexer;
	
    public DecompressActionListener(FDI indexer)
    {
    	this.indexer = indexer;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // mode 4: decompress
        FDI.processAllInDirectory(indexer, 4);
    }
}
