/*
 * Asks the user for dictionary metadata and delivers the answer through FDI.setResult. In encoding
 * mode it offers only a short encoding list, whose listeners deliver the result later. Otherwise
 * it builds a GridBag form with name, source language, target language, an optional encoding row
 * and an optional description row. Each field's listener edits one shared DictionaryInfo, which is
 * delivered on OK and replaced by null on cancel.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class PropertiesDialogTask implements Runnable
{
	/**
	 * When true, run shows only the encoding choice and returns without building the form.
	 */
	private boolean promptEncoding;
	private String fileName;
	/**
	 * Initial description text; null becomes an empty string.
	 */
	private String description;
	/**
	 * showEncoding adds row 3, and showDescription adds a description row below it.
	 */
	private boolean showEncoding;
	private boolean showDescription;
	
	/**
	 * Package-visible so that the encoding listeners can reach the indexer.
	 */
	final FDI indexer;
	
    public PropertiesDialogTask(FDI indexer, boolean promptEncoding, String fileName, String description, boolean showEncoding, boolean showDescription)
    {
    	this.indexer = indexer;
    	this.promptEncoding = promptEncoding;
    	this.fileName = fileName;
    	this.description = description;
    	this.showEncoding = showEncoding;
    	this.showDescription = showDescription;
    }
    
    public final void run()
    {
        // No result is set on this path; EncodingSelectionListener or AllEncodingSelectionListener
        // calls FDI.setResult once the user picks.
        if (promptEncoding)
        {
            /* Get character encoding for file */

        	String[] encNames = new String[TextDictionaryBuilder.ENCODINGS.length + 1];

            for (int i = 0; i < TextDictionaryBuilder.ENCODINGS.length; i++)
            {
                encNames[i] = TextDictionaryBuilder.ENCODINGS[i].displayName;
            }

            // The extra slot after the known encodings is the entry that opens the longer charset
            // list.
            encNames[encNames.length - 1] = "More encodings..";
            FDI.promptChoice(indexer, indexer, new EncodingSelectionListener(this, encNames, TextDictionaryBuilder.ENCODINGS), "File encoding", encNames);
            // Returning here skips the form, so only one result is delivered.
            return;
        }

        /* Show properties dialog */

        LanguageList languages = new LanguageList();
        // One DictionaryInfo is shared by every field listener; it is both the edit buffer and the
        // returned result.
        DictionaryInfo prevInfo = new DictionaryInfo();
        prevInfo.name = FileUtils.stripExtension(fileName);
        prevInfo.description = (description != null ? description : "");
        JPanel dialog = new JPanel();
        dialog.setLayout(new GridBagLayout());
        JLabel label;
        GridBagConstraints gc;

        label = new JLabel("Name:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Each row puts a label anchored to the line end in column 0 and a horizontally filled
        // control in column 1.
        gc.anchor = GridBagConstraints.LINE_END;
        gc.fill = GridBagConstraints.NONE;
        dialog.add(label, gc);

        JTextField nameField = new JTextField();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(nameField, gc);
        nameField.setEditable(true);
        // The text is set before the listener is attached, so the initial name does not go through
        // NameFieldListener.
        nameField.setText(prevInfo.name);
        nameField.getDocument().addDocumentListener(new NameFieldListener(this, prevInfo, nameField));

        label = new JLabel("Source language:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.fill = GridBagConstraints.NONE;
        dialog.add(label, gc);

        JComboBox prevSrClBox = new JComboBox<String>(languages.labels);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(prevSrClBox, gc);
        prevSrClBox.setEditable(false);
        // The preset is applied before the listener is attached, so SourceLanguageListener only
        // fires for user changes. The initial index comes from a fresh DictionaryInfo's locale.
        prevSrClBox.setSelectedIndex(languages.indexOfLocale(prevInfo.sourceLocale));
        prevSrClBox.addActionListener(new SourceLanguageListener(this, prevInfo, languages, prevSrClBox));

        label = new JLabel("Target language:");
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.fill = GridBagConstraints.NONE;
        dialog.add(label, gc);

        JComboBox prevTgClBox = new JComboBox<String>(languages.labels);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(prevTgClBox, gc);
        prevTgClBox.setEditable(false);
        prevTgClBox.setSelectedIndex(languages.indexOfLocale(prevInfo.targetLocale));
        prevTgClBox.addActionListener(new TargetLanguageListener(this, prevInfo, languages, prevTgClBox));

        if (showEncoding)
        {
            label = new JLabel("Encoding:");
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 3;
            gc.anchor = GridBagConstraints.LINE_END;
            gc.fill = GridBagConstraints.NONE;
            dialog.add(label, gc);

            JComboBox encodingBox = new JComboBox<String>(FileUtils.charsetNamesStartingWith("UTF-8"));
            gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.gridy = 3;
            gc.anchor = GridBagConstraints.LINE_END;
            gc.fill = GridBagConstraints.HORIZONTAL;
            dialog.add(encodingBox, gc);
            encodingBox.setEditable(false);
            // The box opens on UTF-8, but prevInfo.encoding is written only when the selection
            // changes, because the listener is attached afterwards.
            encodingBox.setSelectedItem("UTF-8");
            encodingBox.addActionListener(new EncodingListener(this, prevInfo, encodingBox));
        }

        if (showDescription)
        {
            label = new JLabel("Description:");
            gc = new GridBagConstraints();
            gc.gridx = 0;
            // The description uses row 4 when the encoding row is present and row 3 otherwise, so
            // no empty row is left.
            gc.gridy = (showEncoding ? 4 : 3);
            // NORTHEAST keeps the label level with the top of the tall text area.
            gc.anchor = GridBagConstraints.NORTHEAST;
            gc.fill = GridBagConstraints.NONE;
            dialog.add(label, gc);

            JTextArea descriptionText = new JTextArea();
            gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.gridy = (showEncoding ? 4 : 3);
            gc.anchor = GridBagConstraints.LINE_START;
            gc.fill = GridBagConstraints.HORIZONTAL;
            dialog.add(new JScrollPane(descriptionText), gc);
            descriptionText.setEditable(true);
            descriptionText.setText(prevInfo.description);
            // Shows eight rows; longer text scrolls inside the JScrollPane.
            descriptionText.setRows(8);
            descriptionText.getDocument().addDocumentListener(new DescriptionListener(this, prevInfo, descriptionText));
        }

        // 0 is JOptionPane.OK_OPTION; cancel or closing the dialog gives a different value and
        // leads to the null result.
        int result = JOptionPane.showConfirmDialog(indexer, dialog, "Properties", JOptionPane.OK_CANCEL_OPTION);

        if (0 == result)
        {
        	FDI.setResult(indexer, prevInfo);
        }
        else
        {
        	FDI.setResult(indexer, (DictionaryInfo) null);
        }
    }
}
