/*
 * Maps the source combo box's selected index to the entry at the same position in
 * LanguageList.locales and stores it as DictionaryInfo.sourceLocale. This relies on labels and
 * locales sharing one order.
 */
package com.miroro.fora;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class SourceLanguageListener implements ActionListener
{
	private DictionaryInfo info;
	private LanguageList languages;
	private JComboBox prevSrClBox;
	
	SourceLanguageListener(PropertiesDialogTask dialog, DictionaryInfo info, LanguageList languages, JComboBox prevSrClBox)
	{
		this.info = info;
		this.languages = languages;
		this.prevSrClBox = prevSrClBox;
	}
	
    public final void actionPerformed(ActionEvent e)
    {
        // With no selection, the index would be -1, so the box needs a selection whenever this
        // fires.
        info.sourceLocale = languages.locales[prevSrClBox.getSelectedIndex()];
    }
}
