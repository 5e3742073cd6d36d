/*
 * Runs one of many unrelated follow-up actions, chosen by taskType, on an owner object with a
 * payload; both are stored untyped and each case casts them to its own types. Many cases finish
 * work for the dictionary screen: applying typed, fuzzy or wildcard suggestions, showing profile
 * dialogs, appending streamed result entries, building the not-found and welcome pages, inserting
 * extracted images and refreshing a word list. Later cases relay API client connection and sign-in
 * results and billing callbacks, and the default case removes a listener from a shared map under a
 * lock. Many dictionary cases first check the dictionary's destroyed flag, and page updates also
 * check that the same page and search are still current.
 */
package unnamed;

import android.util.Base64;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ScrollingTabContainerView;
import androidx.appcompat.widget.TabScrollState;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.WordListActivity;
import com.miroro.fora.view.Navigator;
import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * The component that runs a given task on a given component.
 */

public final class TaskDispatcher implements Runnable {

    /**
     * Selects the branch of run that executes; values 0 through 25 each have their own case, and
     * any other value falls to the default, which expects owner to be an ExecutorHolder.
     */
    public final int taskType;
    /**
     * Owner and payload carry no type of their own; each case casts them, so a value that does not
     * fit the case chosen by taskType throws ClassCastException when run executes.
     */
    public final Object owner;
    public final Object payload;

    public TaskDispatcher(int taskType, Object owner, Object payload) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
    }

    // The flag only tells this constructor apart from the other one
    public TaskDispatcher(Object payload, Object owner, int taskType, boolean marker) {
        // Fills the same three fields as the other constructor from arguments in a different
        // order; marker is not stored.
        this.taskType = taskType;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void run() {

        // The cases share no code and every case ends with break, so exactly one branch runs per
        // call.
        switch (taskType) {
            case 0: {
                // The suggestion lookup runs only if the query text still equals the text this
                // task was queued with, so a request made for earlier typing is dropped.
                if (((String) payload).equals(((FindHolder) owner).dictionary.getQueryText())) {
                    ((FindHolder) owner).dictionary.suggestWords((String) payload, false, false);
                }
                break;
            }
            case 1: {
                final ForaDictionary fora = (ForaDictionary) ((RequestCallback) owner).target;
                // A destroyed dictionary gets no dialog or toast; the task then does nothing.
                if (!fora.destroyed) {
                    // Offer the other profiles to switch to
                    final DictionaryInfo mi = (DictionaryInfo) payload;
                    final String[] names = (String[]) mi.names;
                    // With one profile or none there is nothing to switch to, so only a toast is
                    // shown.
                    if (names.length > 1) {
                        // Both dialog listeners share this one runnable and are told apart by the
                        // 0 and 1 passed to ChoiceClickListener.
                        final ForaDispatcher runnable = new ForaDispatcher(6, (this));
                        final int selected = mi.selectedIndex;
                        // When no dialog can be shown for this activity, the runnable is called
                        // directly with index -1.
                        if (ForaApplication.canShowDialog(fora)) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(fora);
                            builder.setTitle("Switch profile");
                            builder.setSingleChoiceItems(names, selected, new ChoiceClickListener(runnable, 0));
                            builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new ChoiceClickListener(runnable, 1));
                            final AlertDialog dialog = builder.create();
                            dialog.setOwnerActivity(fora);
                            dialog.show();
                            // An index of -1 means no current selection; any other index is
                            // scrolled into view, and an exception from the list view is ignored
                            // so the dialog that is already shown is left as it is.
                            if (selected != -1) {
                                try {
                                    dialog.getListView().setSelection(selected);
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            runnable.onIndexSelected(-1);
                        }
                    } else {
                        fora.app.showToast("No other profiles", false);
                    }
                }
                break;
            }
            case 2: {
                // Walks a fixed chain of owners and payloads back to the originating
                // SuggestionTask to reach the application; every link must have the cast type or
                // the cast throws.
                final ForaApplication app_one = ((SuggestionTask)
                        ((TaskDispatcher)
                                ((ProfileResultHandler)
                                        ((ForaDispatcher)
                                                ((ForaTask)
                                                        ((ForaTask)
                                                                ((ForaDispatcher) owner).target).payload).payload).target).dispatcher
                        ).owner).dictionary.app;
                app_one.showToast((String) payload, false);

                break;
            }
            case 3: {
                // A shorter chain than case 2: here the ForaDispatcher's target is the
                // ProfileResultHandler itself.
                final ForaApplication app_t = ((SuggestionTask)
                        ((TaskDispatcher)
                                ((ProfileResultHandler)
                                        ((ForaDispatcher) owner).target
                                ).dispatcher).owner).dictionary.app;
                app_t.showToast((String) payload, false);
                break;
            }
            case 4: {
                // Display the profile list
                final ForaDictionary foraT = ((SuggestionTask) owner).dictionary;
                if (!foraT.destroyed) {
                    // Build the profile list
                    final DictionaryInfo mi = (DictionaryInfo) payload;
                    // selectedIndex must be a valid index and names and ids must have equal
                    // length, because exactly one element is skipped to fill arrays one shorter
                    // than the source.
                    if (((String[]) mi.names).length > 1) {
                        // The selected profile's id is kept apart for the handler while the dialog
                        // lists only the others; for names {A, B, C} with selectedIndex 1,
                        // profileNames is {A, C} and profileLinks is {ids[0], ids[2]}.
                        final long profileId = ((long[]) mi.ids)[mi.selectedIndex];
                        final String[] profileNames = new String[((String[]) mi.names).length - 1];
                        final long[] profileLinks = new long[((long[]) mi.ids).length - 1];
                        // Copy all items except the selected one
                        for (int i = 0, j = 0; i < ((String[]) mi.names).length; i++) {
                            if (i != mi.selectedIndex) {
                                profileNames[j] = ((String[]) mi.names)[i];
                                // j advances only when an element is copied, so each name stays at
                                // the same position as its id.
                                profileLinks[j++] = ((long[]) mi.ids)[i];
                            }
                        }
                        final ProfileResultHandler profileHandler = new ProfileResultHandler(profileId, this, profileLinks);
                        ForaApplication.showItemsDialog(foraT, profileHandler, "Search in profile", profileNames, ForaApplication.CANCEL_TEXT, false, -1);
                    } else {
                        foraT.app.showToast("No other profiles", false);
                    }
                }
                break;
            }
            case 5: {
                // Display the fuzzy suggestion list
                final DictionaryTask4 fTask = (DictionaryTask4) ((RequestCallback) owner).target;
                // The request and its dictionary are reached through the DictionaryTask4 that is
                // the RequestCallback's target, and payload is the fuzzy result array.
                final ForaDictionary foraF = ((UrlLinkHandler) fTask.owner).dictionary;
                if (!foraF.destroyed) {
                    // Close the progress dialog
                    if (foraF.progressDialog != null) {
                        // Dismissed before the fields are cleared, since the reference is set to
                        // null just below.
                        foraF.progressDialog.dismiss();
                    }
                    final UrlLinkHandler request = (UrlLinkHandler) fTask.owner;
                    // The search task and progress widget references are cleared whether or not
                    // any results came back.
                    request.dictionary.fuzzySearchTask = null;
                    request.dictionary.progressDialog = null;
                    request.dictionary.progressBar = null;
                    request.dictionary.statusText = null;

                    final SearchResult[] matchList = (SearchResult[]) payload;
                    // An empty result array only produces a toast; no result screen is opened.
                    if (matchList.length != 0) {
                        // The side suggestion list is refreshed only in the wide layout, while the
                        // result screen below is opened in both layouts.
                        if (request.dictionary.wideLayout) {
                            request.dictionary.updateSuggestions(request.url, SearchResult.texts(matchList));
                        }
                        // Display the fuzzy suggestion list
                        final UrlLinkHandler current = (UrlLinkHandler) fTask.owner;
                        // Shared application state is filled before FUZZY_RESULTS is handled;
                        // profileChecked and profileIndex are set to null and -1 instead of
                        // keeping values from an earlier list.
                        current.dictionary.app.currentHeadword = current.url;
                        current.dictionary.app.profileItems = matchList;
                        current.dictionary.app.profileChecked = null;
                        current.dictionary.app.profileIndex = -1;
                        current.dictionary.handleAction(UiAction.FUZZY_RESULTS);
                    } else {
                        request.dictionary.app.showToast("No fuzzy suggestions", false);
                    }
                }
                break;
            }

            case 6: {
                // Unchecked cast: payload must be an ArrayList of SearchGroup.
                final ArrayList<SearchGroup> entryList = (ArrayList<SearchGroup>) payload;
                // Extract data
                final ChoiceListener choiceListener = (ChoiceListener) owner;
                // The query is read before the destroyed check, so a ClassCastException here
                // occurs even for a destroyed dictionary.
                final String in = (String) choiceListener.query;
                final ForaDictionary foraF = (ForaDictionary) choiceListener.dictionary;
                if (!foraF.destroyed) {
                    // Close the dialog
                    ((DialogCancelListener) choiceListener.cancelListener).onCancel(null);

                    // Two summaries are built: the one from true is shown when strike matches
                    // exist, the one from false when only italic matches exist, and neither when
                    // both lists are empty.
                    final String message = (String) SearchGroup.describe(entryList, true);
                    final String message2 = (String) SearchGroup.describe(entryList, false);
                    final String[] italics = (String[]) SearchGroup.collectMatches(entryList, false);
                    final String[] strike = (String[]) SearchGroup.collectMatches(entryList, true);
                    final boolean hasItalics = (italics.length != 0);
                    final boolean hasStrike = (strike.length != 0);
                    // Save the results
                    foraF.app.wordListItems = entryList;
                    // The sorted copies and positions refer to the previous word list, so they are
                    // cleared along with replacing it.
                    foraF.app.sortedWordsAsc = null;
                    foraF.app.sortedWordsDesc = null;
                    foraF.app.wordListIndex = -1;
                    foraF.app.wordIndex = -1;
                    // reverseOrder follows whether any strike matches exist.
                    foraF.app.reverseOrder = hasStrike;
                    if (hasStrike || hasItalics) {
                        foraF.app.showToast(!hasStrike ? message2 : message, false);
                    } else {
                        foraF.app.showToast("No results found for '" + in + "'", false);
                    }
                    // Update suggestions
                    foraF.app.wordIndexBase = 2;
                    foraF.updateSuggestions(in, SearchGroup.collectMatches(entryList, hasStrike));

                    // Build the word list
                    final ArrayList<WordRecord> records = new ArrayList<>(entryList.size());
                    for (SearchGroup entry : entryList) {
                        // A set drops duplicate alias values among a group's keys, so each record
                        // holds each alias once; the set does not keep the order of the keys.
                        final Set starArray = new HashSet<>(entry.keys.length);
                        for (LookupKey name : entry.keys) {
                            starArray.add(name.aliases);
                        }
                        records.add(new WordRecord(entry.id, entry.language, entry.anyOrder, new ArrayList<>(starArray)));
                    }
                    // overviewItems is later hashed in case 9 to decide whether an entry's
                    // highlighted text belongs to the overview now shown.
                    foraF.overviewItems = records;

                }
                break;
            }
            case 7: {
                final AppComponent component = (AppComponent) owner;
                // The wildcard flag serves here as the switch that allows toasts and forces
                // processing even when the query text is unchanged.
                final boolean showToasts = component.wildcard;
                final String missing = component.query;
                final ForaDictionary foraF = component.dictionary;
                final String[] suggestions = (String[]) payload;

                if (!foraF.destroyed) {
                    // Update suggestions
                    if (!foraF.wideLayout) {
                        // In the narrow layout suggestions are applied only if the text differs
                        // from the shown word, the history changed or toasts are allowed; the wide
                        // layout below always updates the list.
                        final String input = foraF.getQueryText();
                        if (!input.equals(foraF.getCurrentWord()) || foraF.isHistoryChanged() || showToasts) {
                            // A single suggestion equal to the typed text is treated as an exact
                            // hit and searched directly; for input "cat", suggestions {"cat"} and
                            // current word "dog", the toast reads "Showing 'cat'" and a search for
                            // "cat" starts.
                            if (suggestions.length == 1 && suggestions[0].equals(input)) {
                                if (!suggestions[0].equals(foraF.getCurrentWord())) {
                                    foraF.app.showToast("Showing '" + suggestions[0] + "'", false);
                                    foraF.submitSearch(null, suggestions[0]);
                                } else if (showToasts) {
                                    foraF.app.showToast("No more suggestions", false);
                                }
                            } else {
                                foraF.app.wordIndexBase = 0;
                                foraF.updateSuggestions(missing, suggestions);
                            }
                        }
                        // An empty array has already been passed to updateSuggestions above when
                        // toasts are allowed; this adds the extra message only in that case.
                        if (suggestions.length == 0 && showToasts) {
                            foraF.app.showToast("No suggestions for '" + missing + "'", false);
                        }

                    } else {
                        // The wide layout takes the suggestions as they are, with no exact-hit
                        // handling and no toasts.
                        foraF.app.wordIndexBase = 0;
                        foraF.updateSuggestions(missing, suggestions);
                    }

                }
                break;
            }

            case 8: {
                // Display search results
                final DictionaryTask4 wildcardSearchTask = (DictionaryTask4) ((RequestCallback) owner).target;
                // The wildcard search task holds the AppComponent request as its owner, mirroring
                // the fuzzy case 5.
                final ForaDictionary foraF3 = ((AppComponent) wildcardSearchTask.owner).dictionary;
                if (!foraF3.destroyed) {
                    // Close the progress dialog
                    if (foraF3.busyDialog != null) {
                        foraF3.busyDialog.dismiss();
                    }
                    final AppComponent request = (AppComponent) wildcardSearchTask.owner;
                    // The search task and progress references are cleared for both outcomes.
                    request.dictionary.wildcardSearchTask = null;
                    request.dictionary.busyDialog = null;
                    request.dictionary.wildcardProgress = null;

                    final String[] rs = (String[]) payload;
                    if (rs.length != 0) {
                        // The toast shows the query with the result count, so the query "a*" with
                        // 12 results gives "a* (12)".
                        request.dictionary.app.showToast(request.query + " (" + rs.length + ")", false);
                        request.dictionary.app.wordIndexBase = 0;
                        request.dictionary.updateSuggestions(request.query, rs);
                    } else {
                        request.dictionary.app.showToast("No wildcard/regex results", false);
                    }

                }
                break;
            }

            case 9: {
                // Append a result entry

                final SearchEntry searchEntry = (SearchEntry) payload;
                // Each streamed SearchEntry is wrapped and added to the page even when the page is
                // not shown, so the page keeps the full result list.
                final ContentPosition resultItem = new ContentPosition(searchEntry);
                final DispatchRunnable currentTask = (DispatchRunnable) ((ForaDispatcher) owner).target;
                // Add the resultItem to the list
                ((ResultPage) currentTask.firstArg).results.add(resultItem);
                // Show it only while this page is still displayed
                final ForaDictionary foraTT = (ForaDictionary) currentTask.fourthArg;
                final ResultPage page = (ResultPage) currentTask.firstArg;
                // Output is appended only while the dictionary is alive, this page is the current
                // entry and lastSearchId still equals the page timestamp, so entries from an older
                // search never reach a newer page.
                if (!foraTT.destroyed && foraTT.getCurrentEntry() == page &&
                        foraTT.lastSearchId == page.timestamp) {
                    final Navigator navigator = foraTT.definitionsView;
                    final StringBuilder builder = new StringBuilder();
                    // Prefer the highlighted text when the shown overview belongs to this entry
                    String title;
                    if (!foraTT.destroyed) {
                        // The overview hash is compared with the hash stored in the entry; if case
                        // 6 has since replaced overviewItems with another list, the hashes differ
                        // and the plain html is used.
                        final ArrayList overview = foraTT.overviewItems;
                        // The highlighted text is used only when the hash of the current overview
                        // list equals the hash recorded in the entry; if that text is null, the
                        // plain text is used instead.
                        if (foraTT.highlightEnabled && overview != null
                                && Arrays.hashCode(overview.toArray()) == resultItem.highlightHash) {
                            title = resultItem.highlightedHtml;
                            if (title == null) {
                                title = resultItem.html;
                            }
                        } else {
                            title = resultItem.html;
                        }
                    } else {
                        title = resultItem.html;
                    }
                    // Each entry is wrapped in a div whose id is the entry id; the fourth argument
                    // to applyResultStyle is true unless that id is -1.
                    navigator.appendHtml2(builder.append("<div id=\"").append(resultItem.id).append("\">")
                            .append(ResultPage.applyResultStyle(title, resultItem.id, foraTT.app.getSettings(), resultItem.id != -1L, false))
                            .append("</div><br>").toString());

                    // Audio is started only for entries that were rendered.
                    foraTT.playEntryAudio(page, resultItem);
                }
                // level counts every entry received for this page, rendered or not.
                page.level++;
                // If received progress step, update the string array and the progress
                if (searchEntry.count != -1) {
                    // A count of -1 leaves findMatchCount and highlightStep untouched.
                    foraTT.findMatchCount = searchEntry.count;
                    foraTT.highlightStep = searchEntry.state;
                }
                break;
            }
            case 10: {
                final RequestCallback loadTask = (RequestCallback) owner;
                // A null array adds no suggestion section at all, while an empty one adds a line
                // saying there are no spelling suggestions.
                final String[] suggestionList = (String[]) payload;
                final TaskRunnable2 currentTask = (TaskRunnable2) loadTask.target;
                final StringBuilder suggestions = new StringBuilder();
                if (suggestionList != null) {
                    suggestions.append("<br>");
                    if (suggestionList.length != 0) {
                        suggestions.append("<div style='text-align: center;'>Spelling suggestions:</div>");
                        for (String s : suggestionList) {
                            suggestions.append("<div style='text-align: center;'>");
                            // Each suggestion becomes a link whose request is "Request::Lookup"
                            // followed by the Base64 of the word's UTF-8 bytes with no line
                            // breaks; "cat" gives "Request::LookupY2F0".
                            final StringBuilder request = new StringBuilder("Request::Lookup");
                            // Encode the word for the lookup request
                            String encoded;
                            try {
                                byte[] bytes;
                                try {
                                    bytes = s.getBytes("UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    FDLibrary.reportException(e, true);
                                    bytes = null;
                                }
                                try {
                                    // US-ASCII is a charset every Java platform must support, so
                                    // this catch is not expected to run and is turned into an
                                    // AssertionError.
                                    encoded = new String(Base64.encode(bytes, Base64.NO_WRAP), "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                    throw new AssertionError(e);
                                }
                            } catch (Exception e) {
                                // Any failure while encoding is reported and then rethrown, which
                                // ends run before the page is built.
                                FDLibrary.reportException(e, true);
                                throw e;
                            }
                            final String lookupRequest = request.append(encoded).toString();
                            // Escape the word for display as HTML
                            final StringBuilder escaped = new StringBuilder(s.length() * 2);
                            // Builds a display form safe for HTML. Letters, digits, braces and
                            // spaces stay as they are. A tab becomes two non-breaking spaces and a
                            // newline becomes a line break. Every other character becomes an
                            // entity, for example a hyphen becomes "&#45;".
                            for (int i = 0; i < s.length(); i++) {
                                // Whitespace other than tab, newline and space, such as a carriage
                                // return, also becomes a numeric entity, here "&#13;".
                                final char ch = s.charAt(i);
                                if (ch == '{' || Character.isLetterOrDigit(ch) || ch == '}') {
                                    escaped.append(ch);
                                } else if (Character.isWhitespace(ch)) {
                                    if (ch == '\t') {
                                        escaped.append("&nbsp;&nbsp;");
                                    } else if (ch == '\n') {
                                        escaped.append("<br>");
                                    } else if (ch == ' ') {
                                        escaped.append(' ');
                                    } else {
                                        escaped.append("&#").append((int) ch).append(";");
                                    }
                                } else if (ch == '"') {
                                    escaped.append("&quot;");
                                } else if (ch == '<') {
                                    escaped.append("&lt;");
                                } else if (ch == '>') {
                                    escaped.append("&gt;");
                                } else if (ch == '\\') {
                                    escaped.append("&#092;");
                                } else if (ch == '&') {
                                    escaped.append("&amp;");
                                } else if (ch == '\'') {
                                    escaped.append("&#039;");
                                } else {
                                    escaped.append("&#").append((int) ch).append(";");
                                }
                            }
                            suggestions.append(DictionaryStore.buildLink(lookupRequest, escaped.toString()));
                            suggestions.append("</div>");
                        }
                    } else {
                        suggestions.append("<div style='text-align: center;'>No spelling suggestions.</div>");
                    }
                    // The section, when present, is padded with a line break on each side.
                    suggestions.append("<br>");
                }

                // The dispatch runnable holds the page in firstArg, the query in secondArg and the
                // dictionary in fourthArg, as the casts below use them.
                final DispatchRunnable dispatch = (DispatchRunnable) ((ForaDispatcher) currentTask.target).target;
                ((ForaDictionary) dispatch.fourthArg).app.postDeferredTask(loadTask.requestKey);

                // Generate resultItem
                final StringBuilder rs = new StringBuilder("<center>");
                // The page holds the not-found message, the suggestion section, the profile name
                // and four navigation buttons, each in its own center block.
                final String html = MathUtils.concat(rs
                        .append(ForaDictionary.buildNoResultsMessage((ForaDictionary) dispatch.fourthArg, (String) dispatch.secondArg))
                        .append("</center><center>")
                        .append(suggestions.toString())
                        .append("</center><center><i>(Profile: ")
                        .append(((ResultPage) dispatch.firstArg).styleText)
                        .append(")</i></center><center>")
                        .append(((ForaDictionary) dispatch.fourthArg).buildNavButton("Full-Text Search", UiAction.FULL_TEXT_SEARCH, false))
                        .append("</center><center>")
                        .append(((ForaDictionary) dispatch.fourthArg).buildNavButton("Fuzzy Search", UiAction.FUZZY_SEARCH, false))
                        .append("</center><center>")
                        .append(((ForaDictionary) dispatch.fourthArg).buildNavButton("Search in Profile", UiAction.SEARCH_IN_PROFILE, false))
                        .append("</center><center>"),
                        ((ForaDictionary) dispatch.fourthArg).buildNavButton("Search Links", UiAction.SEARCH_LINKS, false),
                        "</center>");
                ((ResultPage) dispatch.firstArg).results.add(new ContentPosition(new SearchEntry((String) dispatch.secondArg, "Not Found.", html, -1L, null)));
                // The not-found entry is added to the page in every case but appended to the view
                // only if the dictionary is alive and this page and search are still current, as
                // in case 9.
                final ForaDictionary currentForaDictionary = (ForaDictionary) dispatch.fourthArg;
                if (!currentForaDictionary.destroyed && currentForaDictionary.getCurrentEntry() == (ResultPage) dispatch.firstArg &&
                        currentForaDictionary.lastSearchId == ((ResultPage) dispatch.firstArg).timestamp) {
                    currentForaDictionary.definitionsView.appendHtml2(html);
                }
                break;
            }

            case 11: {

                final SafeCopyVisitor unpackTask = (SafeCopyVisitor) owner;
                final ForaDictionary dictionary = (ForaDictionary) unpackTask.target;
                final File outFile = (File) payload;
                // A null file or a destroyed dictionary leaves the placeholder as it is.
                if (outFile != null && !dictionary.destroyed) {
                    // Check whether still on the same currentEntry
                    if ((ResultPage) unpackTask.root == dictionary.definitionsView.getContent()) {
                        // The page identity check keeps an image from being inserted into a page
                        // that has since been replaced; the element id is the current string
                        // array's entry at index count.
                        dictionary.definitionsView.setElementHtml(
                                ((String[]) unpackTask.current)[unpackTask.count],
                                "<img style=\"max-width:100%;\" src=\"file://" + outFile + "\"/>");

                        // A fresh random id is stored in lastOverviewId and also given to the
                        // CompressionTask posted with a delay of 3000.
                        final long overviewIdT = dictionary.lastOverviewId = dictionary.app.getSettings().random.nextLong();
                        dictionary.app.postDelayed(3000L, new CompressionTask(this, overviewIdT, 7));
                    }
                }

                break;
            }
            case 12: {
                final ForaDictionary fora12 = ((ForaDictionary) owner);
                fora12.renderResults((DictionaryInfo) payload);
                break;
            }

            case 13: {
                final ForaDictionary fora = ((ForaDictionary) owner);
                final Runnable runnable = (Runnable) payload;

                fora.initSpeech(runnable);

                break;
            }
            case 14: {
                final DictionaryStats entry = (DictionaryStats) payload;
                final String[] errors = (String[]) entry.errors;
                final int guids = entry.dictionaryCount;
                final int articlesCount = entry.articleCount;

                final ForaDictionary foraF2 = ((ForaDictionary) owner);
                if (!foraF2.destroyed) {
                    final StringBuilder response = new StringBuilder();
                    // Counts use the default locale's grouping, so 12345 articles in 1 dictionary
                    // reads "Searching 12,345 articles in 1 dictionary" in an English locale.
                    final NumberFormat nf = NumberFormat.getNumberInstance();
                    // Articles take "s" unless the count is exactly 1, and dictionaries take "y"
                    // only for exactly 1, so 0 gives "dictionaries".
                    response.append("<center><b>")
                            .append(Strings.versionInfo())
                            .append("</b></center>")
                            .append(ForaDictionary.wrapCenter("Searching " + nf.format(articlesCount) + " article" +
                                    (articlesCount != 1 ? "s" : "") + " in " + nf.format(guids) + " dictionar" + (guids == 1 ? "y" : "ies")))
                            .append("<p>")
                            .append(ForaDictionary.wrapCenter("Profile: " + (String) entry.profileName))
                            .append("</p>");
                    // Collect the messages, shown after the shortcuts
                    String fixedMessage = null;
                    // The error lines are built here but appended after the shortcut rows, so they
                    // appear below them.
                    if (errors.length > 0) {
                        StringBuilder tmp = new StringBuilder();
                        tmp.append("<p>");
                        for (int i = 0; i < errors.length; i++) {
                            tmp.append(ForaDictionary.wrapCenter(errors[i]));
                        }
                        tmp.append("</p>");
                        fixedMessage = tmp.toString();
                    }


                    // A value of 0 turns the shortcut rows off; the default is passed as the
                    // string "2".
                    if (foraF2.app.getSettings().getInt("navigationShortcuts", String.valueOf(2)) != 0) {

                        response.append("<p>");
                        // Navigation buttons
                        for (String rowId : new String[] {"btnSplashRow1", "btnSplashRow2"}) {
                            final UiAction[] row = UiAction.withoutEmpty(foraF2.app.getSettings().getActionsFor(rowId));
                            // A row left empty after removing empty actions is skipped, so no
                            // empty center block is written.
                            if (row.length == 0) {
                                continue;
                            }
                            response.append("<center>");
                            final String rowHtml = foraF2.buildNavButtons(row);
                            response.append(rowHtml);
                            response.append("</center>");
                        }
                        response.append("</p>");

                    }
                    if (fixedMessage != null) {
                        response.append(fixedMessage);
                    }
                    // When the toolbar setting is anything but "yes", a menu button is put in the
                    // page instead.
                    if (!foraF2.app.getSettings().getString("showNavigationToolbar", "yes").equals("yes")) {
                        final String content = foraF2.buildNavButtons(new UiAction[]{
                                UiAction.MENU});
                        response.append("<p><center>")
                                .append(content)
                                .append("</center></p>");
                    }
                    // Do not show the document if destroyed
                    if (!foraF2.destroyed) {
                        foraF2.definitionsView.setHtmlContent(ResultPage.buildHtmlDocument("Welcome", null, foraF2.app.getSettings().getDictionaryStyles(), null, foraF2.app.getSettings().buildPageStyle(), response.toString()));
                    }
                    // Handle the launch intent once
                    if (!foraF2.intentHandled) {
                        // intentHandled makes only the first welcome page built for this
                        // dictionary process the launch intent.
                        foraF2.onNewIntent(foraF2.getIntent());
                        foraF2.intentHandled = true;
                    }

                }

                break;
            }
            case 15: {
                // Show the clear icon only while the field has text
                final EditText inputEditText = (EditText) payload;
                // Owner must be the clear icon Drawable; it goes in the right slot, and an empty
                // text puts null there instead.
                inputEditText.setCompoundDrawables(null, null, (inputEditText.getText().toString().equals("") ? null : (Drawable) owner), null);
                break;
            }


            case 16:
                ((Callback2) payload).accept(owner);
                break;

            case 17: {

                final ScrollingTabContainerView scrollingTabContainerView = (ScrollingTabContainerView) owner;
                final View tabView = (View) payload; // Tab view
                // Centres the tab: the scroll x is the tab's left edge minus half the spare width,
                // so left 500, container 400 and tab 100 give 500 - 150 = 350, using integer
                // division.
                scrollingTabContainerView.smoothScrollTo(tabView.getLeft() - ((scrollingTabContainerView.getWidth() - tabView.getWidth()) / 2), 0);
                TabScrollState.clearSelector(scrollingTabContainerView);
                break;
            }

            case 18: {
                WordListActivity wordListActivity = ((WordListCallbacks) owner).activity;
                // A finished activity is left alone; otherwise the new list is marked as having no
                // unsaved changes and the list is redrawn.
                if (!wordListActivity.finished) {
                    wordListActivity.words = (ArrayList<WordRecord>) payload;
                    wordListActivity.needsSave = false;
                    wordListActivity.refreshList();
                }
                break;
            }

            case 19: {
                final SearchTextWatcher activityHolder = (SearchTextWatcher) owner;
                // The list is refreshed only if the field still holds the text this task was
                // queued with, which drops refreshes for earlier typing.
                if (activityHolder.input.getText().toString().equals((String) payload)) {
                    ((WordListActivity) activityHolder.activity).refreshList();
                }
                break;
            }

            case 20: {
                final ConnectionResult connectionResult3 = (ConnectionResult) payload;
                final ApiClientHolder apiClientHolder2 = (ApiClientHolder) owner;
                final ApiClient client2 = (ApiClient) apiClientHolder2.client;
                // The listener is looked up in the manager's client map by resource key; if none
                // is there, the result is ignored.
                final ConnectionListener connectionListener3 = (ConnectionListener) ((ResultSource) apiClientHolder2.manager).clients.get((ResourceKey) apiClientHolder2.resourceKey);
                if (connectionListener3 != null) {
                    if (connectionResult3.errorCode == 0) {
                        apiClientHolder2.connected = true;
                        // An already connected client reconnects with the stored account accessor
                        // and scopes only when an accessor is set; otherwise it connects with no
                        // accessor and the client's required scopes.
                        if (client2.isConnected()) {
                            if (apiClientHolder2.connected) {
                                AccountAccessor accountAccessor3 = (AccountAccessor) apiClientHolder2.accountAccessor;
                                if (accountAccessor3 != null) {
                                    client2.connect(accountAccessor3, (Set) apiClientHolder2.scopes);
                                }
                            }
                        } else {
                            try {
                                client2.connect(null, client2.getRequiredScopes());
                            } catch (SecurityException e) {
                                // A SecurityException disconnects the client and hands the
                                // listener a new result with code 10.
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client2.disconnect("Failed to get service from broker.");
                                connectionListener3.onResult(new ConnectionResult(10, null, null), null);
                            }
                        }
                    } else {
                        // Any nonzero error code goes to the listener unchanged.
                        connectionListener3.onResult(connectionResult3, null);
                    }
                }
                break;
            }

            case 21: {
                final SignInCallback signInCallback = (SignInCallback) owner;
                final SignInResponse signInResponse = (SignInResponse) payload;
                final ConnectionResult connectionResult2 = signInResponse.connectionResult;
                // Only an error code of 0 goes on to resolve the account; any other is passed to
                // reportFailure.
                if (connectionResult2.errorCode == 0) {
                    ResolveAccountResponse resolvedResponse = signInResponse.resolution;
                    // A response with code 0 must carry a resolution, and checkNotNull throws if
                    // it does not.
                    Preconditions.checkNotNull(resolvedResponse);
                    ConnectionResult resolvedResult = resolvedResponse.connectionResult;
                    if (resolvedResult.errorCode != 0) {
                        String valueOf = String.valueOf(resolvedResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exception);
                        signInCallback.coordinator.reportFailure(resolvedResult);
                    } else {
                        ApiClientHolder apiClientHolder = signInCallback.coordinator;
                        IBinder binder = resolvedResponse.binder;
                        AccountAccessor accountAccessor = null;
                        // The binder is used directly when it is a local AccountAccessor and
                        // wrapped in a proxy otherwise; a null binder leaves no accessor.
                        if (binder != null) {
                            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (queryLocalInterface instanceof AccountAccessor) {
                                accountAccessor = (AccountAccessor) queryLocalInterface;
                            } else {
                                accountAccessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                            }
                        }
                        Set scopes = signInCallback.scopes;
                        // Accessor and scopes are stored on the holder, where case 20 reads them
                        // later, and the client connects at once only if the holder is already
                        // connected.
                        if (accountAccessor != null && scopes != null) {
                            apiClientHolder.accountAccessor = accountAccessor;
                            apiClientHolder.scopes = scopes;
                            if (apiClientHolder.connected) {
                                ((ApiClient) apiClientHolder.client).connect(accountAccessor, scopes);
                            }
                        } else {
                            // A missing accessor or scope set is reported as a failure with code
                            // 4.
                            Exception exception2 = new Exception();
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", exception2);
                            apiClientHolder.reportFailure(new ConnectionResult(4, null, null));
                        }
                    }
                } else {
                    signInCallback.coordinator.reportFailure(connectionResult2);
                }
                // The completer is disconnected after every outcome of this case that does not
                // throw.
                signInCallback.completer.disconnect();
            }
            break;

            case 22: {
                BillingConnection broadcastHolder3 = (BillingConnection) payload;
                // The coordinator's resource key doubles as the purchases listener and must be a
                // BillingQueryHandler; owner is the BillingResult passed on to it.
                Object first3 = broadcastHolder3.coordinator.resourceKey;
                ApiClientHolder apiClientHolder3 = broadcastHolder3.coordinator;
                if (first3 != null) {
                    final Object listener = apiClientHolder3.resourceKey;
                    ((BillingQueryHandler) listener).handlePurchases((BillingResult) owner, null);
                } else {
                    BillingLogger.warn("BillingClient", "No valid listener is set in BroadcastManager");
                }
                break;
            }

            case 23: {
                Future future = (Future) payload;
                // Only a future that is still running is cancelled, with interruption, and then
                // owner, when not null, runs as the follow-up.
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable runnable_two = (Runnable) owner;
                    future.cancel(true);
                    BillingLogger.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (runnable_two != null) {
                        runnable_two.run();
                    }
                }
                break;
            }
            case 24: {
                final BillingConnection broadcastHolder3 = (BillingConnection) payload;
                final ProductQueryCallback queryCallback = (ProductQueryCallback) owner;
                final BillingResult result = BillingResults.OK;
                // The result is the fixed OK constant, so the branch below is always taken.
                broadcastHolder3.logResult(24, 7, result);
                final ImmutableList products = ImmutableArrayList.EMPTY;
                if (result.responseCode == 0) {
                    // Remember the premium product, if listed
                    final java.util.ListIterator iterator = products.listIterator(0);
                    while (iterator.hasNext()) {
                        final ProductEntry product = (ProductEntry) iterator.next();
                        // The premium product id is matched exactly, and a null element is
                        // skipped.
                        if (product != null && "fora_dictionary_premium_edition".equals(product.productId)) {
                            queryCallback.billingManager.app.productDetails = product;
                        }
                    }
                }
                break;
            }
            case 25: {
                final ProductQueryCallback queryCallback = (ProductQueryCallback) owner;
                final BillingConnection broadcastHolder3 = (BillingConnection) payload;

                final BillingResult result = BillingResults.OK;
                broadcastHolder3.logResult(24, 9, result);
                // The callback receives the OK result together with an empty product list.
                queryCallback.onProductsResult(result, ImmutableArrayList.EMPTY);
                break;
            }

            default:

                // The listener key is removed from the map nested in the holder's pair while
                // holding the executor's lock, so the removal is serialized with other code that
                // locks the same object.
                synchronized (((ExecutorHolder) owner).lock) {
                    final TaggedHolder ref = ((ExecutorHolder) owner).listener;
                    ((Map) ((TaggedHolder) ref.second).second).remove((ListenerKey) ref.first);
                }
        }
    }
}
