package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * Kind 2 shows the history entry at index, if it is still the current one when this runs.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final ForaDictionary dictionary;
    public final ResultPage entry;

    public IndexedRunnable(int index, int kind, ForaDictionary dictionary, ResultPage entry) {
        this.index = index;
        this.kind = kind;
        this.dictionary = dictionary;
        this.entry = entry;
    }

    @Override
    public void run() {
        ForaDictionary dictionary = this.dictionary;
        if (!dictionary.destroyed && dictionary.app.currentLookupIndex == this.index
                && dictionary.getCurrentEntry() == this.entry) {
            dictionary.showResult(this.entry, new RunnableWrapper(null, 0), 0);
        }
    }
}
