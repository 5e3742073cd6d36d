package unnamed;

import com.miroro.fora.ForaDictionary;

import java.io.File;

/**
 * Callbacks of the main screen. Kind 0 follows root layout resizes (RootLayout schedules the
 * relayout), 1 asks for the storage permission once its note is closed, 2 adds the current word
 * with the entered note to the word list, 3 exits after the "busy" confirmation, 4 stores the
 * entered storage directory.
 */
public final class ActionCallback implements ResizeListener, ActionListener, MessageListener, UrlCallback {
    public final ForaDictionary dictionary;
    public final int kind;

    public ActionCallback(ForaDictionary dictionary, int kind) {
        this.dictionary = dictionary;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        if (this.kind == 1 && !this.dictionary.destroyed) {
            this.dictionary.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public void logMessage(String text) {
        // null means the input dialog was cancelled.
        if (text == null || this.dictionary.destroyed) {
            return;
        }
        if (this.kind == 2) {
            this.dictionary.addToWordList(text);
        } else if (this.kind == 4 && text.length() != 0) {
            this.dictionary.app.setConfigDir(new File(text));
            // A changed storage directory asks for the restart.
            this.dictionary.initCustomizations();
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void openUrl() {
        if (this.kind == 3) {
            this.dictionary.app.postDelayed(300L, new AppTask(this.dictionary.app, 3));
        }
    }
}
