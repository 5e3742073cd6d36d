/*
 * Keeps DictionaryInfo.description equal to the properties dialog's description area on every
 * insert or removal. As a result, the info passed to FDI.setResult on OK already holds the final
 * text.
 */
package com.miroro.fora;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DescriptionListener implements DocumentListener
{
	private DictionaryInfo info;
	private JTextArea descriptionText;
	
	DescriptionListener(PropertiesDialogTask dialog, DictionaryInfo info, JTextArea descriptionText)
	{
		this.info = info;
		this.descriptionText = descriptionText;
	}
	
    public final void insertUpdate(DocumentEvent e)
    {
        info.description = descriptionText.getText();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        info.description = descriptionText.getText();
    }

    /**
     * Attribute changes do not alter a plain text area's content, so there is nothing to copy.
     */
    public final void changedUpdate(DocumentEvent e)
    {
    }
}
