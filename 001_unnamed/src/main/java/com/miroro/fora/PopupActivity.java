package com.miroro.fora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ForaTask;

/**
 * Short-lived lookup entry: takes the text it is started with (text selected in another app, text
 * shared to it, or a HEADWORD extra), looks it up in the main screen and closes itself.
 */
public class PopupActivity extends Activity {
	public ForaApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = (ForaApplication) this.getApplication();
		Intent intent = this.getIntent();
		CharSequence text = null;
		if (intent != null) {
			text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
			if (text == null) {
				text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
			}
			if (text == null) {
				text = intent.getStringExtra("HEADWORD");
			}
		}
		if (text != null && text.toString().trim().length() != 0) {
			this.app.openHeadword(text.toString().trim());
		}
		this.app.postToMain(new ForaTask(18, this));
	}
}
