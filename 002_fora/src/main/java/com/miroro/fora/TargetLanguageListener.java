package com.miroro.fora;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Maps the target combo box's selected index to the entry at the same position in
 * LanguageList.locales and stores it as DictionaryInfo.targetLocale. This relies on labels and
 * locales sharing one order.
 */
final class TargetLanguageListener implements ActionListener
{
	private DictionaryInfo info;
	private LanguageList languages;
	private JComboBox prevTgClBox;
	
	TargetLanguageListener(PropertiesDialogTask dialog, DictionaryInfo info, LanguageList languages, JComboBox prevTgClBox)
	{
		this.info = info;
		this.languages = languages;
		this.prevTgClBox = prevTgClBox;
	}
	
    public final void actionPerformed(ActionEvent e)
    {
        // With no selection, the index would be -1, so the box needs a selection whenever this
        // fires.
        info.targetLocale = languages.locales[prevTgClBox.getSelectedIndex()];
    }
}
