/*
 * Runnable that performs one dictionary-screen action on a ForaDictionary, picked by kind at
 * construction. Most cases open a choice list or confirmation through ForaApplication and pass a
 * listener holding this runnable or the dictionary. Other cases start activities, speak text or
 * reset the search view. Several cases check dictionary.destroyed first, so nothing is opened on a
 * torn-down screen. Cases 9 and 3 share a colour fingerprint in dictionary.selectedIndex: case 9
 * stores it, and case 3 recomputes it and reapplies customisations only when it differs.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class DictionaryAction implements Runnable {
    /**
     * Values 0 to 10 have their own branches; any other value, including a negative one, falls to
     * the suggestion branch at the end of run().
     */
    public final int kind;
    public final ForaDictionary dictionary;

    public DictionaryAction(ForaDictionary dictionary, int kind) {
        this.kind = kind;
        this.dictionary = dictionary;
    }

    public final void run() {
        ForaDictionary dictionary = this.dictionary;

        switch (kind) {
            case 0: {
                // Prepares first-run state before offering the two starting choices. The
                // ViewHelper receives this runnable and the same titles array that the list shows.
                dictionary.prepareFirstRun();
                ArrayList<String> options = new ArrayList<>();
                options.add("Browse FreeDict Repository\n(Various bilingual dictionaries)");
                options.add("Review Bundled Examples\n(English language dictionaries)");
                String[] titles = options.toArray(new String[0]);
                ViewHelper callback = new ViewHelper(28, this, titles);
                ForaApplication.showChoiceList(dictionary, callback, "Welcome to Fora Dictionary!", titles);
                return;
            }

            case 1:
                dictionary.handleAction(UiAction.EXIT);
                return;

            case 2:
                // Returns early so no confirmation dialog is opened for a destroyed screen.
                if (dictionary.destroyed) {
                    return;
                }
                ForaApplication.showConfirmDialog(dictionary, new ForaDispatcher(2, this), null, "Stop Clipboard Scanner?");
                return;

            case 3: {
                if (dictionary.destroyed) {
                    return;
                }
                // With an entry shown, the colour fingerprint is recomputed and compared with the
                // value stored by case 9. With no entry, the screen goes back or home instead.
                if (dictionary.getCurrentEntry() != null) {
                    AppSettings mainSettings = dictionary.app.getSettings();
                    long[] ids = dictionary.app.currentPurchase.ids;
                    // Fingerprint of the dictionary colours, -1 when there are no ids
                    int ecode = -1;
                    if (ids != null) {
                        int[] colors = new int[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            colors[i] = mainSettings.getDictionaryColor(ids[i]).toColor();
                        }
                        // Arrays.hashCode depends on order, so the same colours in a new order
                        // also count as a change. An empty ids array hashes to 1, which differs
                        // from the -1 used for null.
                        ecode = Arrays.hashCode(colors);
                    }
                    if (dictionary.selectedIndex != ecode) {
                        dictionary.selectedIndex = ecode;
                        dictionary.initCustomizations();
                    }
                } else {
                    dictionary.goBackOrHome();
                }

                return;
            }

            case 4: {
                if (!dictionary.destroyed) {
                    String query = dictionary.getQueryText();
                    // Checks destroyed again and needs a speech engine and non-blank text.
                    // Whitespace-only text such as "  " speaks nothing and shows no message.
                    if (!dictionary.destroyed && dictionary.speech != null && query != null && query.trim().length() > 0) {
                        // Languages are only queried once the engine is initialised. Otherwise the
                        // empty array leads to the not-available toast.
                        Locale[] locales = dictionary.speech.initialized ? ReflectiveBridge.getLanguages() : new Locale[0];
                        if (locales.length != 0) {
                            String[] languageTitles = new String[locales.length];
                            for (int i = 0; i < locales.length; i++) {
                                languageTitles[i] = ForaApplication.languageLabel(locales[i]);
                            }
                            // With several languages the user picks one through ChoiceListener; a
                            // single language is spoken at once without a prompt.
                            if (locales.length > 1) {
                                ChoiceListener listener = new ChoiceListener(dictionary, query, locales, 0x0d, false);
                                ForaApplication.showChoiceList(dictionary, listener, "Language", languageTitles);
                            } else {
                                dictionary.speakText(query, locales[0], true);
                            }
                        } else {
                            dictionary.app.showToast("Text-to-Speech not available", false);
                        }
                    }
                }

                return;
            }

            case 5:
                if (dictionary.destroyed) {
                    return;
                }
                // Replays the last speech only when both its text and its locale were kept; if
                // either is null, a toast is shown instead.
                if ((dictionary.pendingSpeakText == null) || (dictionary.pendingLocale == null)) {
                    dictionary.app.showToast("No last text", false);
                } else {
                    dictionary.speakText(dictionary.pendingSpeakText, dictionary.pendingLocale, true);
                }
                return;

            case 6: {
                AppSettings settings = dictionary.app.getSettings();
                UiAction[] actionList;
                // A stored layout that fails to parse falls back to the built-in main menu
                // actions, so the menu still opens.
                try {
                    actionList = UiAction.parseKeys(settings.getString("menuLayout", UiAction.MAIN_MENU_KEYS));
                } catch (Exception e) {
                    actionList = UiAction.MAIN_MENU_ACTIONS;
                }
                // Empty slots are dropped before the defaults check and before titles are built,
                // so they never appear as rows.
                UiAction[] withoutEmpty = UiAction.withoutEmpty(actionList);
                ArrayList<UiAction> newList = new ArrayList<>(64);
                newList.addAll(Arrays.asList(withoutEmpty));
                // Only the first three default actions are appended when missing
                for (int i = 0; i < 3; i++) {
                    UiAction defaultAction = UiAction.DEFAULT_ACTIONS[i];
                    boolean contains = false;
                    // Compares with equals against the filtered layout, so a default already
                    // present is not listed twice.
                    for (UiAction action : withoutEmpty) {
                        if (action != null && action.equals(defaultAction)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        newList.add(defaultAction);
                    }
                }
                // Titles follow newList order, so row i is titled from newList.get(i), and
                // TaggedHolder receives that same list.
                String[] titles = new String[newList.size()];
                for (int i = 0; i < newList.size(); i++) {
                    titles[i] = (newList.get(i)).title;
                }
                TaggedHolder listener = new TaggedHolder(1, this, newList);
                ForaApplication.showChoiceList(dictionary, listener, null, titles);
                return;
            }

            case 7: {
                // Reloads colour customisations so the rows reflect current settings.
                dictionary.loadColorCustomizations();
                ArrayList<String> keys = new ArrayList<>(8);
                for (FragmentHost j : dictionary.colorCustomizations) {
                    StringBuilder builder = new StringBuilder().append((String) j.layoutSet);
                    String suffix;
                    // Only a non-empty addedFragments gets a parenthesised suffix. The key lookup
                    // ignores case, so "DARK" matches an option whose second value is "dark".
                    if (((String) j.addedFragments).length() != 0) {
                        StringBuilder prefix = new StringBuilder(" (");
                        String key = (String) j.addedFragments;
                        // Show the option title instead of its key when one matches
                        for (StringPair option : dictionary.colorOptions) {
                            if (option.second.equalsIgnoreCase(key)) {
                                key = option.first;
                                break;
                            }
                        }
                        suffix = MathUtils.concat(prefix, key, ")");
                    } else {
                        suffix = "";
                    }
                    keys.add(builder.append(suffix).toString());
                }
                // The two fixed entries always follow the customisation rows. With n
                // customisations they sit at indices n and n + 1.
                keys.add("Preset Themes...");
                keys.add("Reset to Defaults");
                String[] titles = new String[keys.size()];
                keys.toArray(titles);
                ForaDispatcher dispatcher = new ForaDispatcher(10, this);
                ForaApplication.showChoiceList(dictionary, dispatcher, "Customize Colors", titles);
                return;
            }

            case 8: {
                dictionary.loadColorCustomizations();
                // Clears the query, scroll offset and shown definitions, then shows a Loading page
                // before the loader task is queued, so that page is visible while the task is
                // pending.
                dictionary.setQueryText("");
                dictionary.scrollOffset = 0;
                dictionary.definitionsView.setContent(null, null, null);
                dictionary.updateToolbar();
                if (!dictionary.destroyed) {
                    dictionary.definitionsView.setHtmlContent(ResultPage.buildHtmlDocument("Loading...", null, null, null, null, ""));
                }
                DictionaryStore loader = dictionary.app.dictionaryLoader;
                BillingQueryHandler handler = new BillingQueryHandler(dictionary.app);
                // Queues a kind-8 MessageTask on the dictionary loader, wrapping a
                // BillingQueryHandler built from the app.
                loader.enqueue(new MessageTask(8, loader, handler));
                dictionary.wordInput.requestFocus();
                ForaDictionary.showKeyboard(dictionary, dictionary.wordInput);
                dictionary.forceSearch = true;
                return;
            }

            case 9: {
                // Stores the colour fingerprint, computed as in case 3, so case 3 can later
                // compare against it.
                if (!dictionary.destroyed) {
                    AppSettings mainSettings = dictionary.app.getSettings();
                    long[] ids = dictionary.app.currentPurchase.ids;
                    int ecode = -1;
                    if (ids != null) {
                        int[] colors = new int[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            colors[i] = mainSettings.getDictionaryColor(ids[i]).toColor();
                        }
                        ecode = Arrays.hashCode(colors);
                    }
                    dictionary.selectedIndex = ecode;
                }
                // The activity starts even when the dictionary is destroyed; only the fingerprint
                // update is skipped.
                dictionary.startActivityClass(DictManActivity.class);
                return;
            }

            case 10:
                dictionary.startActivityClass(SettingsActivity.class);
                return;

            // Sets pendingSuggestion before requesting focus. FocusChangeHandler kind 0 clears
            // this flag on a focus gain and shows the keyboard again.
            default:
                dictionary.pendingSuggestion = true;
                dictionary.wordInput.requestFocus();
                ForaDictionary.showKeyboard(dictionary, dictionary.wordInput);
                return;
        }
    }
}
