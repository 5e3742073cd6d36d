/*
 * Runs as a started service that watches the clipboard and opens each new, non-empty clip as a
 * headword through the application object. onStartCommand turns scanning on, records the current
 * clip as already seen and starts polling. While the application's scanning flag is set,
 * pollClipboard posts a delayed task to check again. onDestroy turns scanning off and detaches the
 * service from the application.
 */
package com.miroro.fora;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ForaTask;

public class ScannerService extends Service {
	public static final int NO_FLAGS = 0;

	// -- Instance Variables --

	public ForaApplication app;
	public String lastClipText = null;

	public final void pollClipboard() {
		if (this.app.clipboardScanning) {
			try {
				ClipboardManager manager = (ClipboardManager)this.app.getSystemService(CLIPBOARD_SERVICE);
				if ((manager != null) && manager.hasPrimaryClip()) {
					String clipText = this.app.getClipboardText(true);
					// A clip equal to the last one seen is skipped, so the same text is not
					// reopened on every poll.
					if ((clipText.length() != 0) && !clipText.equals(this.lastClipText)) {
						this.lastClipText = clipText;
						this.app.openHeadword(clipText);
					}
				}
			} catch (Exception e) {
			}
			// Check the clipboard again a second later
			this.app.postDelayed(1000L, new ForaTask(20, this));
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		this.app = (ForaApplication)getApplication();
		this.app.scannerService = this;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.app.updateScannerNotification(false, true);
		this.app.setClipboardScanning(false);
		this.app.scannerService = null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		this.app.updateScannerNotification(true, true);
		this.app.setClipboardScanning(true);
		// Seeding with the clip present at start means only text copied afterwards is opened.
		this.lastClipText = this.app.getClipboardText(true);
		pollClipboard();
		return START_STICKY;
	}
}
