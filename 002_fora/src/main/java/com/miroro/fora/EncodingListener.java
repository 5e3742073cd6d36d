/*
 * Copies the encoding combo box's current item into DictionaryInfo.encoding on each selection, so
 * the properties result carries the chosen charset name.
 */
package com.miroro.fora;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class EncodingListener implements ActionListener
{
	private DictionaryInfo info;
	private JComboBox encodingBox;
	
	EncodingListener(PropertiesDialogTask dialog, DictionaryInfo info, JComboBox encodingBox)
	{
		this.info = info;
		this.encodingBox = encodingBox;
	}
	
    public final void actionPerformed(ActionEvent e)
    {
        // The cast holds because the box is filled only with charset name strings.
        info.encoding = (String) encodingBox.getSelectedItem();
    }
}
