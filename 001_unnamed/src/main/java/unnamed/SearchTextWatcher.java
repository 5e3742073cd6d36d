package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.miroro.fora.ForaDictionary;
import com.miroro.fora.WordListActivity;

/**
 * Follows typing in a text field. Kind 0: find-in-page field of the main screen (finds the text
 * in the article); kind 1: search field (asks for suggestions once typing pauses for the
 * "suggestDelay" setting); kind 3: filter field of the word list (refreshes the list).
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Activity activity;
    public final EditText input;
    public final int kind;

    public SearchTextWatcher(Activity activity, int kind) {
        this.activity = activity;
        this.input = null;
        this.kind = kind;
    }

    public SearchTextWatcher(Activity activity, EditText input, int kind) {
        this.activity = activity;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        switch (this.kind) {
            case 0: {
                ForaDictionary dictionary = (ForaDictionary) this.activity;
                if (!dictionary.destroyed) {
                    dictionary.app.postDelayed(300L, new MessageTask(25, new FindHolder(dictionary), text));
                }
                return;
            }
            case 1: {
                ForaDictionary dictionary = (ForaDictionary) this.activity;
                // Text put in by the app (setQueryText) is not typing.
                if (dictionary.destroyed || text.equals(dictionary.lastQuery)) {
                    return;
                }
                dictionary.lastQuery = null;
                if (text.trim().length() == 0) {
                    dictionary.clearSuggestions();
                    return;
                }
                int delay = Math.min(Math.max(100, dictionary.app.getSettings().getInt("suggestDelay", String.valueOf(1000))), 10000);
                dictionary.app.postDelayed(delay, new TaskDispatcher(0, new FindHolder(dictionary), text));
                return;
            }
            default: {
                WordListActivity list = (WordListActivity) this.activity;
                list.app.postDelayed(300L, new TaskDispatcher(19, this, text));
                return;
            }
        }
    }
}
