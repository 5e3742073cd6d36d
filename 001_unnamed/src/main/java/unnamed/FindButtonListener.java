package unnamed;

import android.view.View;

import com.miroro.fora.ForaDictionary;

/**
 * Previous (kind 0) and next (kind 1) buttons of the find-in-page bar. Without a current find
 * the text of the field is searched first.
 */
public final class FindButtonListener implements View.OnClickListener {
    public final ForaDictionary dictionary;
    public final SearchTextWatcher watcher;
    public final int kind;

    public FindButtonListener(ForaDictionary dictionary, SearchTextWatcher watcher, int kind) {
        this.dictionary = dictionary;
        this.watcher = watcher;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ForaDictionary dictionary = this.dictionary;
        if (dictionary.destroyed) {
            return;
        }
        dictionary.hideKeyboard();
        if (!dictionary.definitionsView.findNextMatch(this.kind == 1)) {
            this.watcher.afterTextChanged(dictionary.findInput.getText());
        }
    }
}
