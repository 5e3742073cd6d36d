package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * A result page that has just been loaded into the main screen's view.
 */
public final class PageLoadTask {
    public final ForaDictionary dictionary;
    public final ResultPage page;

    public PageLoadTask(ForaDictionary dictionary, ResultPage page) {
        this.dictionary = dictionary;
        this.page = page;
    }
}
