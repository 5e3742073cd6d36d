package unnamed;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

/**
 * Choices of the main screen over a list of texts. Kind 0: Premium Edition menu (the legacy code
 * prompt reports back here too), kind 1: suggestions (looks the word up), kind 2: history words
 * ticked to be added to the word list, kind 3: texts a voice recognizer heard (looks the text up).
 */
public final class ChoiceItemsListener implements OnIndexSelectedListener, NameEntryListener, MessageListener {
    public final ForaDictionary dictionary;
    public final String[] items;
    public final int kind;

    public ChoiceItemsListener(ForaDictionary dictionary, String[] items, int kind) {
        this.dictionary = dictionary;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void onIndexSelected(int index) {
        ForaDictionary dictionary = this.dictionary;
        if (index < 0 || dictionary.destroyed) {
            return;
        }
        if (this.kind == 3) {
            dictionary.searchText(this.items[index]);
            return;
        }
        if (this.kind == 1) {
            dictionary.app.headwordIndex = index;
            dictionary.searchText(this.items[index]);
            return;
        }
        String item = this.items[index];
        if ("Buy Now".equals(item)) {
            dictionary.app.runActivityTask(dictionary);
        } else if ("Enter Legacy Code".equals(item)) {
            dictionary.app.showTextInputDialog(dictionary, this, "Legacy Code", "Enter license code:", "", false);
        } else if ("About Premium Edition".equals(item)) {
            ForaApplication.showMessage(dictionary, null, "Premium Edition",
                    "The Premium Edition adds swipe gestures, customizable page colors and styles, "
                            + "dictionary compression and editable dictionary properties."
                            + (dictionary.app.isPremium ? "\n\nThe Premium Edition is active." : ""));
        }
    }

    @Override
    public void logMessage(String code) {
        if (code != null) {
            this.dictionary.app.verifyLicenseCode(code.trim());
        }
    }

    @Override
    public void onItemsSelected(int[] indices) {
        if (indices == null || indices.length == 0 || this.dictionary.destroyed) {
            return;
        }
        String[] words = new String[indices.length];
        for (int i = 0; i < indices.length; i++) {
            words[i] = this.items[indices[i]];
        }
        ForaApplication app = this.dictionary.app;
        app.dictionaryLoader.enqueue(new MessageTask(19, app, new ChoiceListener(app, words, null, 9, false)));
    }
}
