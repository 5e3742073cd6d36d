package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * The main screen behind the buttons of a search dialog (DictionaryClickListener2).
 */
public final class DictionaryDialogHandler {
    public final ForaDictionary dictionary;

    public DictionaryDialogHandler(ForaDictionary dictionary) {
        this.dictionary = dictionary;
    }
}
