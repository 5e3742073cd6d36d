/*
 * Dispatches a dialog click to the dictionary by mode: select an entry, show all history, or clear
 * history.
 */
package unnamed;

import android.content.DialogInterface;

import com.miroro.fora.ForaDictionary;

public final class DictionaryClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ForaDictionary dictionary;

    public DictionaryClickListener(ForaDictionary dictionary, int mode) {
        this.mode = mode;
        this.dictionary = dictionary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Selection is skipped once the dictionary is destroyed, and when which is -1, the
                // value DialogInterface uses for BUTTON_POSITIVE.
                if (!this.dictionary.destroyed && which != -1) {
                    this.dictionary.selectEntry(which);
                }
                break;
            case 1:
                dictionary.handleAction(UiAction.ALL_HISTORY
                );
                break;
            // Every mode other than 0 and 1 clears the history.
            default:
                dictionary.clearHistory();
                break;
        }
    }
}
