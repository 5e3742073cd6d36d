/*
 * Handles a pick from the export options list, keyed by the option's label text rather than its
 * index, so options must hold these exact strings. The page and history-list exports go straight
 * to the application's prompted export. The word-list export posts a task to the dictionary
 * loader. History pages first open a multi-choice dialog over the app's lookup entries, and
 * all-history first asks for a file name. Nothing happens once the dictionary is destroyed or when
 * the index is -1.
 */
package com.miroro.fora;

import java.util.ArrayList;

import unnamed.MessageTask;
import unnamed.OnIndexSelectedListener;
import unnamed.RequestCallback;
import unnamed.ResultPage;
import unnamed.TaggedHolder;
import unnamed.ViewHelper;

public final class ExportMenuListener implements OnIndexSelectedListener {
	public final ForaDictionary dictionary;
	public final String[] options;

	public ExportMenuListener(final ForaDictionary dictionary, String[] options) {
		this.dictionary = dictionary;
		this.options = options;
	}

	@Override
	public final void onIndexSelected(final int which) {
		final ForaDictionary dictionary = this.dictionary;

		if (!(dictionary.destroyed || (which == -1))) {
			final String name = options[which];

			if ("Results as page (*.html)".equals(name)) {
				try {
					dictionary.app.exportWithPrompt(dictionary, ForaDictionary.getCurrentEntryWord(dictionary), dictionary.getCurrentWord() + ".html");
				} catch (ForaApplication.ExportException e) {
					// ExportException messages reach the user as a toast; any other exception is
					// swallowed without notice.
					dictionary.app.showToast(e.getMessage(), false);
				} catch (Exception exc) {
				}
			}

			if ("Word list as list (*.txt)".equals(name)) {
				// One random value goes both to postDelayedTask and to the RequestCallback, tying
				// the posted request to that registration; mode 2 here versus 3 in the
				// text-sharing listener.
				final long timestamp = dictionary.app.getSettings().random.nextLong();
				dictionary.app.postDelayedTask(timestamp);
				final ForaApplication app = dictionary.app;
				app.dictionaryLoader.post(new MessageTask(19, app, new RequestCallback(this, timestamp, 2)));
			}

			if ("History as list (*.txt)".equals(name)) {
				try {
					dictionary.app.exportWithPrompt(dictionary, ForaDictionary.joinWith("\r\n", dictionary.getHistoryWords()), "history.txt");
				} catch (ForaApplication.ExportException e) {
					dictionary.app.showToast(e.getMessage(), false);
				} catch (Exception exc) {
				}
			}

			if ("History as pages (*.html)".equals(name)) {
				try {
					final ArrayList entries = dictionary.app.lookupEntries;
					// An empty lookup list throws ExportException so that "Empty history" is shown
					// by the toast handler below.
					if (entries.size() != 0) {
						// Titles are built in the same order as entries, so a checked index in the
						// dialog lines up with entries.get(index).
						final String[] titles = new String[entries.size()];
						for (int index = 0; index < entries.size(); index++)
							titles[index] = ((ResultPage)entries.get(index)).title;
						ForaApplication.showMultiChoiceDialog(dictionary, new TaggedHolder(0, this, entries), "Items to export", titles, false);
					}
					else throw new ForaApplication.ExportException("Empty history");
				} catch (ForaApplication.ExportException e) {
					dictionary.app.showToast(e.getMessage(), false);
				} catch (Exception exc) {
				}
			}

			if ("All History as list (*.txt)".equals(name)) {
				final ForaApplication app = dictionary.app;
				app.showTextInputDialog(dictionary, new ViewHelper(26, app, dictionary), "Export", "Enter name for file:", "all_history.txt", false);
			}
		}
	}
}
