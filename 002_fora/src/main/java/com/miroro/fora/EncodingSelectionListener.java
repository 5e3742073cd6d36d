/*
 * Handles the short encoding list shown by PropertiesDialogTask. A normal pick puts the matching
 * EncodingEntry's charsetName into a new DictionaryInfo for FDI.setResult, and cancel (-1) sends
 * null. The extra last entry opens a second choice over the listed charsets, which
 * AllEncodingSelectionListener handles.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

final class EncodingSelectionListener implements IntCallback
{
	private String[] encNames;
	private EncodingEntry[] encodings;
	
	/**
	 * Package-visible so that AllEncodingSelectionListener can reach the dialog's indexer.
	 */
	final PropertiesDialogTask dialog;

	EncodingSelectionListener(PropertiesDialogTask dialog, String[] encNames, EncodingEntry[] encodings)
	{
		this.dialog = dialog;
		this.encNames = encNames;
		this.encodings = encodings;
	}

    public final void onSelected(int value)
    {
        if (value != -1)
        {
            // encNames has one more slot than encodings, so the last index has no EncodingEntry.
            // For example, with 5 encodings, value 5 opens the full list and values 0 to 4 map
            // directly.
            if (value == (encNames.length - 1))
            {
                // last entry opens the list of all encodings

                String[] jvmEncodingNames = FileUtils.charsetNamesStartingWith("UTF-8");
                FDI.promptChoice(dialog.indexer, dialog.indexer, new AllEncodingSelectionListener(this, jvmEncodingNames), "All encodings", jvmEncodingNames);
            }
            else
            {
            	DictionaryInfo result = new DictionaryInfo();
                result.encoding = encodings[value].charsetName;
                FDI.setResult(dialog.indexer, result);
            }
        }
        else
        {
        	FDI.setResult(dialog.indexer, (DictionaryInfo) null);
        }
    }
}
