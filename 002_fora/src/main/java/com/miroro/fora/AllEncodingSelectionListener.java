/*
 * Receives the index picked from the full charset list that EncodingSelectionListener opens. It
 * hands FDI.setResult a DictionaryInfo holding that charset name, or null when the choice is
 * cancelled.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

final class AllEncodingSelectionListener implements IntCallback
{
	private String[] jvmEncodingNames;
	private EncodingSelectionListener parent;

	AllEncodingSelectionListener(EncodingSelectionListener parent, String[] jvmEncodingNames)
	{
		this.parent = parent;
		this.jvmEncodingNames = jvmEncodingNames;
	}

    public final void onSelected(int value)
    {
        // -1 marks a cancelled choice. Any other value is used directly as an index into
        // jvmEncodingNames, so it must lie within that array.
        if (value != -1)
        {
        	DictionaryInfo result = new DictionaryInfo();
            result.encoding = jvmEncodingNames[value];
            FDI.setResult(parent.dialog.indexer, result);
        }
        else
        {
        	FDI.setResult(parent.dialog.indexer, (DictionaryInfo) null);
        }
    }
}
