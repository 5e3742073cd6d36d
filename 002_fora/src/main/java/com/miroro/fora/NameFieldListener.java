/*
 * Keeps DictionaryInfo.name in step with the properties dialog's name field on every insert or
 * removal, so the info passed to FDI.setResult on OK holds the edited name.
 */
package com.miroro.fora;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldListener implements DocumentListener
{
	private DictionaryInfo info;
	private JTextField nameField;
	
	NameFieldListener(PropertiesDialogTask dialog, DictionaryInfo info, JTextField nameField)
	{
		this.info = info;
		this.nameField = nameField;
	}
	
    public final void insertUpdate(DocumentEvent e)
    {
        info.name = nameField.getText();
    }

    public final void removeUpdate(DocumentEvent e)
    {
        info.name = nameField.getText();
    }

    /**
     * Plain text fields carry no attributes, so this event needs no copy.
     */
    public final void changedUpdate(DocumentEvent e)
    {
    }
}
