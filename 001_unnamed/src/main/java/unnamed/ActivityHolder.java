package unnamed;

import com.miroro.fora.DictManActivity;

import java.io.File;

/**
 * Answers for one dictionary of the manager's per-dictionary menu, by kind: 0 "About" and
 * 1 "About Server" text (setResult), 2 "Set Color" (colour picked), 3 "Attach ZIP" (ZIP file
 * picked), 4 "Detach ZIP" (index file of the dictionary found), 5 "Show Size" (dictionary file
 * found), 6 "Delete Permanently" (confirmed; run() deletes on the store's thread).
 */
public final class ActivityHolder implements ResultCallback2, FileCallback, FileCallback2, FileCallback3, UrlCallback, Runnable {
    public final DictionaryMenuListener menuListener;
    public final int kind;

    public ActivityHolder(DictionaryMenuListener menuListener, int kind) {
        this.menuListener = menuListener;
        this.kind = kind;
    }

    public DictManActivity getActivity() {
        return this.menuListener.holder.activity;
    }

    public void setResult(String text) {
        if (text == null) {
            text = "Information not available";
        }
        this.getActivity().app.postToMain(new DictionaryTask2(this, text, this.kind == 0 ? 9 : 10, false));
    }

    @Override
    public void onResult(ColorValue color) {
        DictManActivity activity = this.getActivity();
        if (color == null || activity.finished) {
            return;
        }
        activity.app.getSettings().setDictionaryColor(this.menuListener.dictId, color);
        activity.app.dictionaryLoader.notifyChanged();
        this.menuListener.holder.listView.invalidateViews();
    }

    @Override
    public void onFileReady(File zip) {
        if (zip == null) {
            return;
        }
        DictionaryStore store = this.getActivity().app.dictionaryLoader;
        store.startTask(new DictionaryTask(store, this.menuListener.dictId, new ViewHelper(10, this, zip), 4));
    }

    @Override
    public void onFileSelected(File indexFile) {
        File dir = indexFile.getParentFile();
        if (dir != null) {
            this.getActivity().app.postToMain(new DictionaryTask2(this, dir, 15, false));
        }
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            this.getActivity().app.postToMain(new DictionaryTask2(this, file, 17, false));
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void openUrl() {
        this.getActivity().app.dictionaryLoader.startTask(this);
    }

    @Override
    public void run() {
        this.getActivity().app.dictionaryLoader.deleteDictionary(this.menuListener.dictId);
    }
}
