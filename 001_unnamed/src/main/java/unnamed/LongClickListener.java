package unnamed;

import android.view.View;

import com.miroro.fora.ForaDictionary;

/**
 * Long click on a button of the main screen: runs the button's "...Long" shortcut. Kind 0 search,
 * 1 to 5 toolbar buttons, 6 speak, 7 voice input.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public static final String[] KEYS = {
            "btnSearchLong", "btnToolbar1Long", "btnToolbar2Long", "btnToolbar3Long", "btnToolbar4Long",
            "btnToolbar5Long", "btnSpeakLong", "btnSpeechLong"
    };

    public final ForaDictionary dictionary;
    public final int kind;

    public LongClickListener(ForaDictionary dictionary, int kind) {
        this.dictionary = dictionary;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        this.dictionary.runShortcut(KEYS[this.kind], true);
        return true;
    }
}
