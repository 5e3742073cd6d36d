/*
 * Runs dictionary searches off the main thread in two roles. As a Runnable it runs a full-text
 * search of the query across every enabled dictionary that has index files. It posts progress to
 * the session and hands grouped hits back on the main thread. As an index listener it waits for
 * the user to pick a dictionary from chooser's list, shows a progress dialog and marks the request
 * active. It then runs a fuzzy suggestion search or a wildcard/regex search there and sends hits
 * to callback. The first constructor serves the Runnable role and the second the chooser role.
 */
package unnamed;

import com.miroro.fora.ForaDictionary;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchTask implements Runnable, OnIndexSelectedListener {

    public final long requestId;
    public final String query;
    public final ChoiceListener session;
    /**
     * When set, a multi-token query that finds nothing in the first pass is retried once with
     * anyOrder true.
     */
    public final boolean allowUnordered;
    /**
     * Passed to FullTextIndex.buildQueries. The chooser constructor sets it only when kind is 0.
     */
    public final boolean fuzzy;
    public final int maxResults;
    public final DictionaryStore manager;

    public SearchTask(
            DictionaryStore manager,
            long requestId,
            String query,
            ChoiceListener session,
            boolean allowUnordered,
            boolean fuzzy,
            int maxResults
    ) {
        this.manager = manager;
        this.requestId = requestId;
        this.query = query;
        this.session = session;
        this.allowUnordered = allowUnordered;
        this.fuzzy = fuzzy;
        this.maxResults = maxResults;
    }

    /** Chooser role: the fuzzy (kind 0) or wildcard/regex (kind 1) search list it came from. */
    public DictionaryTask4 chooser;
    public RequestCallback callback;
    /**
     * onIndexSelected takes the wildcard path only when kind equals 1, and the fuzzy path for
     * every other value.
     */
    public int kind;

    /**
     * A fuzzy (kind 0) or wildcard/regex (kind 1) search of query in the dictionary the user picks
     * from chooser's list; the hits go to callback.
     */
    public SearchTask(DictionaryTask4 chooser, long requestId, int maxResults, RequestCallback callback, int kind) {
        this.manager = callback.getDictionary().app.dictionaryLoader;
        this.requestId = requestId;
        // An owner that is not an AppComponent is cast to UrlLinkHandler, so any other owner type
        // throws ClassCastException here.
        this.query = chooser.owner instanceof AppComponent ? ((AppComponent) chooser.owner).query : ((UrlLinkHandler) chooser.owner).url;
        this.session = null;
        this.allowUnordered = false;
        this.fuzzy = kind == 0;
        this.maxResults = maxResults;
        this.chooser = chooser;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onIndexSelected(int which) {
        // A negative index starts nothing: no dialog, no registration and no search.
        if (which < 0) {
            return;
        }
        // payload is read as a long[] of ids, so which must fall within it.
        final long id = ((long[]) this.chooser.payload)[which];
        final DictionaryStore store = this.manager;
        // The progress dialog of the search (closed again by its result).
        this.callback.getDictionary().app.postToMain(this.kind == 1 ? new DialogTask(this.callback, 0) : new ForaTask(12, this.callback));
        // The request id must be marked active before submit. The fuzzy job removes it under the
        // same lock and drops its result when the id is already gone.
        synchronized (store.searchLock) {
            store.activeSearches.add(this.requestId);
        }
        // Stop (the dialog's dismissal) runs it: the search ends without its results.
        if (this.kind == 1) {
            this.callback.getDictionary().wildcardSearchTask = new DeferredTask(store, this.requestId, 2);
            boolean wildcard = this.chooser.owner instanceof AppComponent && ((AppComponent) this.chooser.owner).wildcard;
            // SearchTask2 receives the dictionary id and requestId. The wildcard flag is true only
            // for an AppComponent owner that has wildcard set.
            store.submit(new SearchTask2(store, this.maxResults, this.query, wildcard, id, this.callback, this.requestId));
            return;
        }
        this.callback.getDictionary().fuzzySearchTask = new DeferredTask(store, this.requestId, 1);
        store.submit(() -> {
            DictionaryEntry entry = store.findEntry(id);
            // A missing entry yields null items, which are reported as "No fuzzy matches" only if
            // the request is still active.
            SortItem[] items = entry != null ? entry.suggest(0x7f, this.query) : null;
            synchronized (store.searchLock) {
                if (!store.activeSearches.remove(this.requestId)) {
                    return;
                }
            }
            if (items == null) {
                this.callback.onError("No fuzzy matches");
                return;
            }
            ArrayList<SearchResult> matches = new ArrayList<>();
            for (SortItem item : items) {
                // The score is the Levenshtein distance to the query. The bit is 1 <<
                // clamp(category - 1, 1, 5): a category of 2 or less gives 2, 3 gives 4, and 6 or
                // more gives 32.
                SearchResult match = new SearchResult(item.text, org.apache.commons.lang3.StringUtils.getLevenshteinDistance(this.query, item.text), 1 << Math.min(5, Math.max(1, item.category - 1)), 0);
                int known = matches.indexOf(match);
                // A headword found in several ways is listed once, with the category bit of each way.
                if (known != -1) {
                    matches.get(known).category |= match.category;
                } else if (matches.size() < this.maxResults) {
                    matches.add(match);
                }
            }
            // Sorting happens after the cap, so the kept hits are the first found, not the best
            // scored.
            matches.sort(DictionaryStore.COMPARATOR_ASC);
            this.callback.onResult(matches.toArray(new SearchResult[0]));
        });
    }

    @Override
    public void run() {
        String query;
        long requestId;
        ChoiceListener session;
        ForaDictionary mainDictionary;
        DictionaryStore manager;
        ArrayList<SearchGroup> results;
        query = this.query;
        requestId = this.requestId;
        session = this.session;
        mainDictionary = (ForaDictionary) session.dictionary;
        manager = this.manager;
        results = new ArrayList<>();
        try {
            // Each failure from here on is printed by the catch below, and the finally block still
            // delivers whatever groups were collected.
            manager.refresh();
            long[] ids = manager.getActiveProfile().getEnabledDictionaryIds();
            List<DictionaryEntry> entries = new ArrayList<>(ids.length);
            // Keep only dictionaries that have a full-text index
            for (long id: ids) {
                DictionaryEntry d = manager.findEntry(id);
                if (d.getSource() != null && FullTextIndex.hasNonEmptyIndexFiles(d.getDirectory().getAbsolutePath(), FullTextIndex.TEXT_FILES)) {
                    entries.add(d);
                }
            }
            Map<List<String>, ArrayList> allQueries = new HashMap<>(entries.size());
            // An empty dictionary list, or a query with no tokens, posts a message and returns.
            // The finally block still posts the empty results and completes the request.
            if (entries.size() == 0) {
                manager.showMessage("No dictionaries supporting full-text search");
                return;
            }
            results.ensureCapacity(entries.size());
            // One scratch object is shared by every matchTerms call in both passes. Its isReady
            // state helps decide whether the retry runs.
            MultiWrapper scratch = new MultiWrapper(27, this);
            File swapFile = new File(manager.directory, "fts.swap");
            int count = entries.size();
            int tokenCount = TextUtil.tokenize(query).size();
            if (tokenCount == 0) {
                manager.showMessage("Not searchable");
                return;
            }
            // At most two passes. The second runs only when allowUnordered is set, the query has
            // more than one token, no group was found and scratch is not ready.
            for (int attempt = 0; attempt < 2; ++attempt) {
                mainDictionary.app.postToMain(new ProgressUpdater(session, count, 0));
                // First try with exact ordering. If nothing found and unordered is allowed, try unordered.
                boolean anyOrder = !allowUnordered || attempt != 0;
                // Cancellation is checked before each dictionary. A cancelled request stops the
                // pass but still posts full progress and reaches finally.
                for (int j = 0; j < count && !DictionaryStore.isCancelled(requestId); ++j) {
                    DictionaryEntry d = entries.get(j);

                    // Every indexed entry must be a LocalDictionary. Any other type throws
                    // ClassCastException, which is caught below and ends the search.
                    Locale locale = ((LocalDictionary) d).targetLanguage;
                    String lang = locale.getLanguage();
                    List<String> queryTokens = TextUtil.tokenize(query.toLowerCase(locale));
                    // The cache key is the language code followed by the lowercased tokens, for
                    // example [en, cat, dog]. Dictionaries sharing that key reuse one built query
                    // list.
                    List<String> cacheKey = new ArrayList<>(queryTokens.size() + 1);
                    cacheKey.add(lang);
                    cacheKey.addAll(queryTokens);

                    ArrayList queries = allQueries.get(cacheKey);
                    if (queries == null) {
                        queries = FullTextIndex.buildQueries(manager, queryTokens, fuzzy, lang);
                        allQueries.put(cacheKey, queries);
                    }
                    LookupKey[] keys = d.getSource().matchTerms(queryTokens, !anyOrder, queries, maxResults, scratch, swapFile);
                    // A dictionary with no hits adds no group. Each group records the anyOrder
                    // value of the pass that found it.
                    if (keys != null && keys.length != 0) {
                        SearchGroup res = new SearchGroup(d.getName(), lang, d.getLabel(), anyOrder, keys);
                        res.id = d.id;
                        results.add(res);
                    }
                    mainDictionary.app.postToMain(new ProgressUpdater(session, count, j + 1));
                }
                mainDictionary.app.postToMain(new ProgressUpdater(session, count, count));

                if (allowUnordered && tokenCount > 1 && results.size() == 0 && !scratch.isReady()) {
                    if (attempt == 0) {
                        manager.showMessage("Searching unordered..");
                    }
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally runs on every exit, including the early returns and caught exceptions. The
            // results are posted to the main thread, and then the session and the store are told
            // the request is done.
            mainDictionary.app.postToMain(new TaskDispatcher(6, session, results));
            session.complete(requestId);
            DictionaryStore.finishTask(requestId);
        }
    }
}
