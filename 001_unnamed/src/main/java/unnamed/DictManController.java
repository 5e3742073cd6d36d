package unnamed;

import com.miroro.fora.DictManActivity;

/**
 * The conversion in progress as the encoding dialog sees it: the store that waits for the answer
 * and the screen the dialog is shown on.
 */
public final class DictManController {
    public final DictionaryStore store;
    public final DictManActivity activity;

    public DictManController(DictionaryStore store, DictManActivity activity) {
        this.store = store;
        this.activity = activity;
    }
}
