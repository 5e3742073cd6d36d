/*
 * Handles a pick from the text-sharing options list, matched by label string like the file export
 * menu. The current results and the word list are produced by tasks posted to the dictionary
 * loader, each tagged with a fresh random value also passed to postDelayedTask. The history list
 * is joined and shared at once. A destroyed dictionary or index -1 does nothing.
 */
package com.miroro.fora;

import unnamed.DictionaryTask;
import unnamed.MessageTask;
import unnamed.OnIndexSelectedListener;
import unnamed.RequestCallback;

public final class TextExportListener implements OnIndexSelectedListener {
	public final ForaDictionary dictionary;
	public final String[] options;

	public TextExportListener(final ForaDictionary dictionary, String[] options) {
		this.dictionary = dictionary;
		this.options = options;
	}

	@Override
	public final void onIndexSelected(final int which) {
		final ForaDictionary dictionary = this.dictionary;

		if (!(dictionary.destroyed || (which == -1))) {
			final String name = options[which];

			if ("Results as text".equals(name)) {
				try {
					final String word = ForaDictionary.getCurrentEntryWord(dictionary);
					// A null or empty current word posts no task and shows no message.
					if ((word != null) && (word.length() != 0)) {
						final long timestamp = dictionary.app.getSettings().random.nextLong();
						dictionary.app.postDelayedTask(timestamp);
						// Task kind 7 receives the word and the same random value registered just
						// above.
						dictionary.app.dictionaryLoader.post(new DictionaryTask(this, word, timestamp, 7));
					}
				} catch (ForaApplication.ExportException e) {
					dictionary.app.showToast(e.getMessage(), false);
				} catch (Exception exc) {
				}
			}

			if ("Word list as list".equals(name)) {
				final long timestamp = dictionary.app.getSettings().random.nextLong();
				dictionary.app.postDelayedTask(timestamp);
				final ForaApplication app = dictionary.app;
				// Same request as the file export's word list, but the callback gets mode 3
				// instead of 2.
				app.dictionaryLoader.post(new MessageTask(19, app, new RequestCallback(this, timestamp, 3)));
			}

			if ("History as list".equals(name)) {
				try {
					// Entries are joined with "\n" here, whereas the history file export uses
					// "\r\n".
					final String content = ForaDictionary.joinWith("\n", dictionary.getHistoryWords());
					ForaDictionary.shareText(dictionary, "word history", content);
				} catch (ForaApplication.ExportException e) {
					dictionary.app.showToast(e.getMessage(), false);
				} catch (Exception exc) {
				}
			}
		}
	}
}
