package unnamed;

import com.miroro.fora.ExportMenuListener;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.TextExportListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands the result of a background request (identified by requestKey) back to the main thread.
 * Kinds: 1 a page resource to play or view (target is the page message task), 2 word list for
 * export, 3 word list to send, 4 profiles for "Switch profile" (target is the ForaDictionary),
 * 5 fuzzy search and 6 wildcard/regex search (target is the DictionaryTask4 that asked),
 * 7 Hunspell suggestions for a page without results (target is its TaskRunnable2).
 */
public final class RequestCallback implements WordListCallback, InfoCallback, StringArrayCallback, ResourceCallback {
    public final Object target;
    public final long requestKey;
    public final int kind;

    public RequestCallback(Object target, long requestKey, int kind) {
        this.target = target;
        this.requestKey = requestKey;
        this.kind = kind;
    }

    public ForaDictionary getDictionary() {
        switch (this.kind) {
            case 1:
                return ((AlertChromeClient) ((MessageTask) this.target).owner).dictionary;
            case 2:
                return ((ExportMenuListener) this.target).dictionary;
            case 3:
                return ((TextExportListener) this.target).dictionary;
            case 4:
                return (ForaDictionary) this.target;
            case 5:
                return ((UrlLinkHandler) ((DictionaryTask4) this.target).owner).dictionary;
            case 6:
                return ((AppComponent) ((DictionaryTask4) this.target).owner).dictionary;
            case 7:
                return (ForaDictionary) ((DispatchRunnable) ((ForaDispatcher) ((TaskRunnable2) this.target).target).target).fourthArg;
            default:
                return null;
        }
    }

    @Override
    public void onWordsLoaded(ArrayList words) {
        // 27 exports the list to a file, any higher type shares it.
        this.getDictionary().app.postDeferredTask(this.requestKey);
        this.getDictionary().app.postToMain(new MessageTask(this.kind == 2 ? 27 : 29, this, words));
    }

    @Override
    public void onInfo(DictionaryInfo info) {
        this.getDictionary().app.postDeferredTask(this.requestKey);
        this.getDictionary().app.postToMain(new TaskDispatcher(1, this, info));
    }

    @Override
    public void onStrings(String[] values) {
        this.getDictionary().app.postToMain(new TaskDispatcher(10, this, values));
    }

    @Override
    public void onFile(File file) {
        ForaDictionary dictionary = this.getDictionary();
        dictionary.app.postDeferredTask(this.requestKey);
        dictionary.app.postToMain(new MessageTask(22, this, file));
    }

    /**
     * Results of a fuzzy (SearchResult[]) or wildcard/regex (String[]) search; a wildcard/regex
     * search that Stop took off the active searches shows none.
     */
    public void onResult(Object result) {
        ForaDictionary dictionary = this.getDictionary();
        dictionary.app.postDeferredTask(this.requestKey);
        DictionaryStore store = dictionary.app.dictionaryLoader;
        synchronized (store.searchLock) {
            if (this.kind == 6 && !store.activeSearches.contains(this.requestKey)) {
                return;
            }
        }
        dictionary.app.postToMain(new TaskDispatcher(this.kind == 5 ? 5 : 8, this, result));
    }

    public void onError(String message) {
        ForaDictionary dictionary = this.getDictionary();
        dictionary.app.postDeferredTask(this.requestKey);
        dictionary.app.showToast(message, false);
        dictionary.app.postToMain(this.kind == 5 ? new TaskDispatcher(5, this, new SearchResult[0])
                : new TaskDispatcher(8, this, new String[0]));
    }
}
