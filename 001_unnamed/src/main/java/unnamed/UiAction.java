/*
 * Defines a fixed catalogue of UI actions. Each action has a display title, a string key, a
 * numeric code and an optional short label. Named arrays group actions for menus and bars, and
 * each array is turned into a "#"-delimited key string during class initialisation. parseKeys
 * turns such a string back into actions by looking each key up in ALL_ACTIONS. Identity is the
 * code alone. Static initialisers run in textual order, so constants must come before the arrays
 * that list them, and arrays before the key strings computed from them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The codes are unique but not contiguous: 0 to 8, 20 to 38, 40 to 77, then 80, 90, 100 and 110.
 * Because equality uses only the code, a new constant must not reuse one.
 */
@SuppressWarnings({
        "WeakerAccess"
})
public final class UiAction {

    /**
     * Empty action.
     */
    public static final UiAction EMPTY = new UiAction("Empty", "none", 0, null);

    /**
     * Search.
     */
    public static final UiAction SEARCH = new UiAction("Search", "search", 1, null);

    /**
     * Search in Profile.
     */
    public static final UiAction SEARCH_IN_PROFILE = new UiAction("Search in Profile", "search_in_profile", 2, null);

    /**
     * Suggest.
     */
    public static final UiAction SUGGEST = new UiAction("Suggest", "suggest", 3, null);

    /**
     * Speak.
     */
    public static final UiAction SPEAK = new UiAction("Speak", "speak", 4, null);

    /**
     * Speak In.
     */
    public static final UiAction SPEAK_IN_LANGUAGE = new UiAction("Speak In", "speak_in_language", 5, "Speak In");

    /**
     * Speak last.
     */
    public static final UiAction SPEAK_LAST = new UiAction("Speak Last", "speak_last", 6, "Speak Last");

    /**
     * Voice search.
     */
    public static final UiAction VOICE_SEARCH = new UiAction("Voice Search", "voice_search", 7, "Voice");

    /**
     * Switch profile.
     */
    public static final UiAction SWITCH_PROFILE = new UiAction("Switch Profile", "switch_profile", 8, "Profiles");

    /**
     * Previous.
     */
    public static final UiAction PREVIOUS = new UiAction("Previous", "previous", 20, null);

    /**
     * Next.
     */
    public static final UiAction NEXT = new UiAction("Next", "next", 21, null);

    /**
     * History.
     */
    public static final UiAction HISTORY = new UiAction("History", "history", 22, null);

    /**
     * Clipboard scanner.
     */
    public static final UiAction CLIPBOARD_SCANNER = new UiAction("Clipboard Scanner", "clipboard_scanner", 23, null);

    /**
     * Add to list.
     */
    public static final UiAction ADD_TO_LIST = new UiAction("Add to List", "add_to_list", 24, null);

    /**
     * Add to list with note.
     */
    public static final UiAction ADD_TO_LIST_WITH_NOTE = new UiAction("Add to List with Note", "add_to_list_with_note", 25, null);

    /**
     * Add all history to list.
     */
    public static final UiAction ADD_ALL_TO_LIST = new UiAction("Add All to List", "add_history_to_list", 26, null);

    /**
     * View list.
     */
    public static final UiAction VIEW_LIST = new UiAction("View List", "manage_list", 27, "View");

    /**
     * Manage dictionaries.
     */
    public static final UiAction MANAGE_DICTIONARIES = new UiAction("Manage Dictionaries", "manage_dictionaries", 28, "Manage");

    /**
     * Open settings.
     */
    public static final UiAction OPEN_SETTINGS = new UiAction("Open Settings", "open_settings", 29, "Settings");

    /**
     * Suggestions.
     */
    public static final UiAction SUGGESTIONS = new UiAction("Suggestions", "suggestions", 30, "Suggestions");

    /**
     * Overview.
     */
    public static final UiAction OVERVIEW = new UiAction("Overview", "overview", 31, null);

    /**
     * Export.
     */
    public static final UiAction EXPORT = new UiAction("Export", "export", 32, "Export");

    /**
     * Send.
     */
    public static final UiAction SEND = new UiAction("Send", "send", 33, "Send");

    /**
     * Search links.
     */
    public static final UiAction SEARCH_LINKS = new UiAction("Search", "search_links", 34, "Links");

    /**
     * Help.
     */
    public static final UiAction HELP = new UiAction("Help", "help", 35, null);

    /**
     * About.
     */
    public static final UiAction ABOUT = new UiAction("About", "about", 36, null);

    /**
     * Close.
     */
    public static final UiAction CLOSE = new UiAction("Close", "close", 37, null);

    /**
     * Exit.
     */
    public static final UiAction EXIT = new UiAction("Exit", "exit", 38, null);

    /**
     * Set storage.
     */
    public static final UiAction SET_STORAGE = new UiAction("Set Storage", "switch_config_dir", 40, "Storage");

    /**
     * Fuzzy Search.
     */
    public static final UiAction FUZZY_SEARCH = new UiAction("Fuzzy Search", "spell_check", 41, "Fuzzy");

    /**
     * Fuzzy Results.
     */
    public static final UiAction FUZZY_RESULTS = new UiAction("Fuzzy Results", "spell_check_viewer", 42, "FuzzyResults");

    /**
     * Results Viewer.
     */
    public static final UiAction RESULTS = new UiAction("Results", "results_viewer", 43, null);

    /**
     * Scroll up.
     */
    public static final UiAction SCROLL_UP = new UiAction("Scroll Up", "scroll_up", 44, "Up");

    /**
     * Scroll down.
     */
    public static final UiAction SCROLL_DOWN = new UiAction("Scroll Down", "scroll_down", 45, "Down");

    /**
     * Scroll to top.
     */
    public static final UiAction SCROLL_TOP = new UiAction("Scroll Top", "scroll_top", 46, "Top");

    /**
     * Scroll to bottom.
     */
    public static final UiAction SCROLL_BOTTOM = new UiAction("Scroll Bottom", "scroll_bottom", 47, "Bottom");

    /**
     * Page up.
     */
    public static final UiAction PAGE_UP = new UiAction("Page Up", "page_up", 48, "PgUp");

    /**
     * Page down.
     */
    public static final UiAction PAGE_DOWN = new UiAction("Page Down", "page_down", 49, "PgDown");

    /**
     * Back.
     */
    public static final UiAction BACK = new UiAction("Back", "back", 50, null);

    /**
     * Clear input.
     */
    public static final UiAction CLEAR_INPUT = new UiAction("Clear Input", "clear_input", 51, "ClrInput");

    /**
     * Clear history.
     */
    public static final UiAction CLEAR_HISTORY = new UiAction("Clear History", "clear_history", 52, "ClrHistory");

    /**
     * Paste and search.
     */
    public static final UiAction PASTE_AND_SEARCH = new UiAction("Paste & Search", "paste_and_search", 53, "Paste");

    /**
     * Find in page.
     */
    public static final UiAction FIND_IN_PAGE = new UiAction("Find in Page", "find_in_page", 54, null);

    /**
     * External searches.
     */
    public static final UiAction EXTERNAL_SEARCHES = new UiAction("External Searches", "api_searches", 55, "Searches");

    /**
     * Layout settings.
     */
    public static final UiAction LAYOUT_SETTINGS = new UiAction("Layout Settings", "layout_settings", 56, "L.Settings");

    /**
     * Suggest (wildcard).
     */
    public static final UiAction SUGGEST_WILDCARD = new UiAction("Suggest (Wildcard)", "suggest_wildcard", 57, "Wildcard");

    /**
     * Suggest (regular expression).
     */
    public static final UiAction SUGGEST_REGEX = new UiAction("Suggest (Regex)", "suggest_regex", 58, "RegEx");

    /**
     * Suggest (unordered tokens).
     */
    public static final UiAction SUGGEST_UNORDERED = new UiAction("Suggest (Unordered)", "suggest_tokens", 59, "SugUnordered");

    /**
     * Full-text search.
     */
    public static final UiAction FULL_TEXT_SEARCH = new UiAction("Full-Text Search", "suggest_fts", 60, "FTS");

    /**
     * Full-text search (exact).
     */
    public static final UiAction FULL_TEXT_SEARCH_EXACT = new UiAction("Full-Text Search (Exact)", "suggest_fts_exact", 61, "FTSExact");

    /**
     * Full-text search (unordered tokens).
     */
    public static final UiAction FULL_TEXT_SEARCH_UNORDERED = new UiAction("Full-Text Search (Unordered)", "suggest_fts_tokens", 62, "FTSUnordered");

    /**
     * Full-text results.
     */
    public static final UiAction FULL_TEXT_RESULTS = new UiAction("Full-Text Results", "fts_viewer", 63, "FTSView");

    /**
     * Highlight.
     */
    public static final UiAction HIGHLIGHT = new UiAction("Highlight", "fts_highlight", 64, "HighlightFTS");

    /**
     * Next occurrence.
     */
    public static final UiAction NEXT_OCCURRENCE = new UiAction("Next Occurrence", "fts_next_occurrence", 65, "Next");

    /**
     * Previous occurrence.
     */
    public static final UiAction PREVIOUS_OCCURRENCE = new UiAction("Previous Occurrence", "fts_previous_occurrence", 66, "Previous");

    /**
     * Next result.
     */
    public static final UiAction NEXT_RESULT = new UiAction("Next Result", "result_next", 67, "NextResult");

    /**
     * Previous result.
     */
    public static final UiAction PREVIOUS_RESULT = new UiAction("Previous Result", "result_previous", 68, "PrevResult");

    /**
     * Next FTS result.
     */
    public static final UiAction NEXT_FTS_RESULT = new UiAction("Next FTS Result", "fts_next", 69, "NextFTS");

    /**
     * Previous FTS result.
     */
    public static final UiAction PREVIOUS_FTS_RESULT = new UiAction("Previous FTS Result", "fts_previous", 70, "PrevFTS");

    /**
     * Next Fuzzy result.
     */
    public static final UiAction NEXT_FUZZY_RESULT = new UiAction("Next Fuzzy Result", "fuzzy_next", 71, "NextFuzzy");

    /**
     * Previous Fuzzy result.
     */
    public static final UiAction PREVIOUS_FUZZY_RESULT = new UiAction("Previous Fuzzy Result", "fuzzy_previous", 72, "PrevFuzzy");

    /**
     * Next suggestion.
     */
    public static final UiAction NEXT_SUGGESTION = new UiAction("Next Suggestion", "suggestion_next", 73, "NextSug");

    /**
     * Previous suggestion.
     */
    public static final UiAction PREVIOUS_SUGGESTION = new UiAction("Previous Suggestion", "suggestion_previous", 74, "PrevSug");

    /**
     * All history.
     */
    public static final UiAction ALL_HISTORY = new UiAction("All History", "all_history", 75, "AllHistory");

    /**
     * Show home.
     */
    public static final UiAction HOME = new UiAction("Home", "show_home", 76, null);

    /**
     * Show menu.
     */
    public static final UiAction MENU = new UiAction("Menu", "show_menu", 77, null);

    /**
     * Customize.
     */
    public static final UiAction CUSTOMIZE = new UiAction("Customize", "customize", 80, null);

    /**
     * Premium.
     */
    public static final UiAction PREMIUM = new UiAction("Premium", "premium", 90, null);

    /**
     * Spell-Check and Suggest.
     */
    public static final UiAction SPELL_CHECK_AND_SUGGEST = new UiAction("Spell Check and Suggest", "spell_check_and_suggest", 100, "Hunspell");

    /**
     * Fold stem results.
     */
    public static final UiAction FOLD_STEM_RESULTS = new UiAction("Fold Stem Results", "fold_stem_results", 110, "Fold");

    // Unlike most arrays here, this one has no matching key string field.
    public static final UiAction DEFAULT_ACTIONS[] = new UiAction[]{
            UiAction.OPEN_SETTINGS,
            UiAction.PREMIUM,
            UiAction.ABOUT
    };

    // The 27 entries give MAIN_MENU_KEYS its order. Keys can differ from constant names; for
    // example VIEW_LIST contributes "manage_list" and ADD_ALL_TO_LIST contributes
    // "add_history_to_list".
    public static final UiAction MAIN_MENU_ACTIONS[] = new UiAction[]{
            UiAction.PREVIOUS,
            UiAction.NEXT,
            UiAction.HISTORY,
            UiAction.OVERVIEW,
            UiAction.RESULTS,
            UiAction.SWITCH_PROFILE,
            UiAction.CLIPBOARD_SCANNER,
            UiAction.ADD_TO_LIST,
            UiAction.ADD_ALL_TO_LIST,
            UiAction.VIEW_LIST,
            UiAction.MANAGE_DICTIONARIES,
            UiAction.OPEN_SETTINGS,
            UiAction.LAYOUT_SETTINGS,
            UiAction.ALL_HISTORY,
            UiAction.FIND_IN_PAGE,
            UiAction.FULL_TEXT_SEARCH,
            UiAction.FULL_TEXT_RESULTS,
            UiAction.FUZZY_SEARCH,
            UiAction.FUZZY_RESULTS,
            UiAction.SUGGESTIONS,
            UiAction.EXPORT,
            UiAction.SEND,
            UiAction.SEARCH_LINKS,
            UiAction.CUSTOMIZE,
            UiAction.HELP,
            UiAction.PREMIUM,
            UiAction.ABOUT
    };

    // Single-entry arrays such as this produce strings like "#speak#".
    public static final UiAction SPEAK_ACTIONS[] = new UiAction[]{
            UiAction.SPEAK
    };

    // Produces the key string "#speak_in_language#speak_last#".
    public static final UiAction SPEAK_LANGUAGE_ACTIONS[] = new UiAction[]{
            UiAction.SPEAK_IN_LANGUAGE,
            UiAction.SPEAK_LAST
    };

    public static final UiAction NEXT_RESULT_ACTIONS[] = new UiAction[]{
            UiAction.NEXT_RESULT
    };

    public static final UiAction SEARCH_ACTIONS[] = new UiAction[]{
            UiAction.SEARCH
    };

    public static final UiAction SUGGEST_ACTIONS[] = new UiAction[]{
            UiAction.SUGGEST
    };

    public static final UiAction FTS_ACTIONS[] = new UiAction[]{
            UiAction.FULL_TEXT_SEARCH
    };

    public static final UiAction VOICE_ACTIONS[] = new UiAction[]{
            UiAction.VOICE_SEARCH
    };

    // Nine entries. Their order becomes the order of SEARCH_MENU_KEYS and of any parseKeys result
    // built from that string.
    public static final UiAction SEARCH_MENU_ACTIONS[] = new UiAction[]{
            UiAction.SEARCH_IN_PROFILE,
            UiAction.SWITCH_PROFILE,
            UiAction.PASTE_AND_SEARCH,
            UiAction.FUZZY_SEARCH,
            UiAction.FUZZY_RESULTS,
            UiAction.SUGGESTIONS,
            UiAction.FIND_IN_PAGE,
            UiAction.OVERVIEW,
            UiAction.EXTERNAL_SEARCHES
    };

    // Nine entries: the suggestion variants followed by the full-text options and the occurrence
    // navigation.
    public static final UiAction SUGGEST_MODE_ACTIONS[] = new UiAction[]{
            UiAction.SUGGEST_WILDCARD,
            UiAction.SUGGEST_REGEX,
            UiAction.SUGGEST_UNORDERED,
            UiAction.FULL_TEXT_SEARCH_EXACT,
            UiAction.FULL_TEXT_SEARCH_UNORDERED,
            UiAction.FULL_TEXT_RESULTS,
            UiAction.HIGHLIGHT,
            UiAction.NEXT_OCCURRENCE,
            UiAction.PREVIOUS_OCCURRENCE
    };

    public static final UiAction RESULTS_ACTIONS[] = new UiAction[]{
            UiAction.RESULTS
    };

    // Has the same content as RESULTS_ACTIONS and RESULTS_ACTIONS_C, but each is a separate array
    // object, so changing one element does not affect the others.
    public static final UiAction RESULTS_VIEW_ACTIONS[] = new UiAction[]{
            UiAction.RESULTS
    };

    public static final UiAction PREVIOUS_RESULT_ACTIONS[] = new UiAction[]{
            UiAction.PREVIOUS_RESULT
    };

    public static final UiAction NEXT_RESULT_ALT_ACTIONS[] = new UiAction[]{
            UiAction.NEXT_RESULT
    };

    public static final UiAction PREVIOUS_ACTIONS[] = new UiAction[]{
            UiAction.PREVIOUS
    };

    public static final UiAction NEXT_ACTIONS[] = new UiAction[]{
            UiAction.NEXT
    };

    // Empty, so its key string is just "#", which parseKeys turns back into an empty array.
    public static final UiAction EMPTY_ACTIONS_A[] = new UiAction[]{
    };

    public static final UiAction EMPTY_ACTIONS_B[] = new UiAction[]{
    };

    // Produces "#previous#next#history#".
    public static final UiAction NAVIGATION_ACTIONS[] = new UiAction[]{
            UiAction.PREVIOUS,
            UiAction.NEXT,
            UiAction.HISTORY
    };

    public static final UiAction EMPTY_ACTIONS_C[] = new UiAction[]{
    };

    public static final UiAction EMPTY_ACTIONS_D[] = new UiAction[]{
    };

    public static final UiAction EMPTY_ACTIONS_E[] = new UiAction[]{
    };

    // Holds the same single action as RESULTS_ACTIONS.
    public static final UiAction RESULTS_ACTIONS_C[] = new UiAction[]{
            UiAction.RESULTS
    };

    public static final UiAction PREVIOUS_ACTIONS_ALT[] = new UiAction[]{
            UiAction.PREVIOUS
    };

    public static final UiAction HOME_ACTIONS[] = new UiAction[]{
            UiAction.HOME
    };

    // Third array holding only NEXT_RESULT, after NEXT_RESULT_ACTIONS and NEXT_RESULT_ALT_ACTIONS.
    public static final UiAction NEXT_RESULT_ALT_2_ACTIONS[] = new UiAction[]{
            UiAction.NEXT_RESULT
    };

    public static final UiAction MENU_ACTIONS[] = new UiAction[]{
            UiAction.MENU
    };

    public static final UiAction FUZZY_ACTIONS[] = new UiAction[]{
            UiAction.FUZZY_SEARCH
    };

    public static final UiAction HISTORY_ACTIONS[] = new UiAction[]{
            UiAction.HISTORY
    };

    public static final UiAction ADD_TO_LIST_ACTIONS[] = new UiAction[]{
            UiAction.ADD_TO_LIST
    };

    public static final UiAction OVERVIEW_ACTIONS[] = new UiAction[]{
            UiAction.OVERVIEW
    };

    public static final UiAction PROFILE_ACTIONS[] = new UiAction[]{
            UiAction.SWITCH_PROFILE
    };

    // Same content as SPEAK_ACTIONS.
    public static final UiAction SPEAK_ACTIONS_ALT[] = new UiAction[]{
            UiAction.SPEAK
    };

    public static final UiAction FOLD_ACTIONS[] = new UiAction[]{
            UiAction.FOLD_STEM_RESULTS
    };

    public static final UiAction CLEAR_HISTORY_ACTIONS[] = new UiAction[]{
            UiAction.CLEAR_HISTORY
    };

    public static final UiAction NEXT_OCCURRENCE_ACTIONS[] = new UiAction[]{
            UiAction.NEXT_OCCURRENCE
    };

    public static final UiAction DICTIONARY_ACTIONS[] = new UiAction[]{
            UiAction.MANAGE_DICTIONARIES
    };

    // Each key string is computed once during class initialisation from the array above it.
    // Replacing an array element later does not update the string. For example, this one begins
    // "#previous#next#history#overview#results_viewer#".
    public static final String MAIN_MENU_KEYS = toKeyString(MAIN_MENU_ACTIONS);

    public static final String SPEAK_KEYS = toKeyString(SPEAK_ACTIONS);

    public static final String SPEAK_LANGUAGE_KEYS = toKeyString(SPEAK_LANGUAGE_ACTIONS);

    public static final String NEXT_RESULT_KEYS = toKeyString(NEXT_RESULT_ACTIONS);

    public static final String SEARCH_KEYS = toKeyString(SEARCH_ACTIONS);

    public static final String SUGGEST_KEYS = toKeyString(SUGGEST_ACTIONS);

    public static final String FTS_KEYS = toKeyString(FTS_ACTIONS);

    public static final String VOICE_KEYS = toKeyString(VOICE_ACTIONS);

    public static final String SEARCH_MENU_KEYS = toKeyString(SEARCH_MENU_ACTIONS);

    public static final String SUGGEST_MODE_KEYS = toKeyString(SUGGEST_MODE_ACTIONS);

    public static final String RESULTS_KEYS = toKeyString(RESULTS_ACTIONS);
    // Equal in content to RESULTS_KEYS: "#results_viewer#".
    public static final String RESULTS_VIEW_KEYS = toKeyString(RESULTS_VIEW_ACTIONS);

    public static final String PREVIOUS_RESULT_KEYS = toKeyString(PREVIOUS_RESULT_ACTIONS);

    public static final String NEXT_RESULT_ALT_KEYS = toKeyString(NEXT_RESULT_ALT_ACTIONS);

    public static final String PREVIOUS_KEYS = toKeyString(PREVIOUS_ACTIONS);
    public static final String NEXT_KEYS = toKeyString(NEXT_ACTIONS);

    // Each EMPTY_KEYS field equals "#", because toKeyString writes only the leading delimiter for
    // an empty array.
    public static final String EMPTY_KEYS_A = toKeyString(EMPTY_ACTIONS_A);

    public static final String EMPTY_KEYS_B = toKeyString(EMPTY_ACTIONS_B);

    // The three keys appear in array order.
    public static final String NAVIGATION_KEYS = toKeyString(NAVIGATION_ACTIONS);

    public static final String EMPTY_KEYS_C = toKeyString(EMPTY_ACTIONS_C);

    public static final String EMPTY_KEYS_D = toKeyString(EMPTY_ACTIONS_D);

    public static final String EMPTY_KEYS_E = toKeyString(EMPTY_ACTIONS_E);

    public static final String RESULTS_KEYS_C = toKeyString(RESULTS_ACTIONS_C);

    public static final String FUZZY_KEYS = toKeyString(FUZZY_ACTIONS);

    public static final String SPEAK_KEYS_ALT = toKeyString(SPEAK_ACTIONS_ALT);

    public static final String PREVIOUS_KEYS_ALT = toKeyString(PREVIOUS_ACTIONS_ALT);

    public static final String HISTORY_KEYS = toKeyString(HISTORY_ACTIONS);

    public static final String FOLD_KEYS = toKeyString(FOLD_ACTIONS);

    public static final String HOME_KEYS = toKeyString(HOME_ACTIONS);

    public static final String ADD_TO_LIST_KEYS = toKeyString(ADD_TO_LIST_ACTIONS);

    public static final String CLEAR_HISTORY_KEYS = toKeyString(CLEAR_HISTORY_ACTIONS);

    public static final String NEXT_RESULT_ALT_2_KEYS = toKeyString(NEXT_RESULT_ALT_2_ACTIONS);

    public static final String OVERVIEW_KEYS = toKeyString(OVERVIEW_ACTIONS);

    public static final String NEXT_OCCURRENCE_KEYS = toKeyString(NEXT_OCCURRENCE_ACTIONS);

    public static final String MENU_KEYS = toKeyString(MENU_ACTIONS);

    public static final String PROFILE_KEYS = toKeyString(PROFILE_ACTIONS);

    public static final String DICTIONARY_KEYS = toKeyString(DICTIONARY_ACTIONS);

    // Lists each of the 70 constants exactly once, including EMPTY under the key "none". parseKeys
    // searches only this array, so an action missing from it could not be parsed back. It must
    // stay after every constant it names.
    public static final UiAction ALL_ACTIONS[] = new UiAction[]{
            UiAction.EMPTY,
            UiAction.SEARCH,
            UiAction.SEARCH_IN_PROFILE,
            UiAction.SUGGEST,
            UiAction.SPELL_CHECK_AND_SUGGEST,
            UiAction.SPEAK,
            UiAction.SPEAK_IN_LANGUAGE,
            UiAction.SPEAK_LAST,
            UiAction.VOICE_SEARCH,
            UiAction.SWITCH_PROFILE,
            UiAction.PREVIOUS,
            UiAction.NEXT,
            UiAction.HOME,
            UiAction.MENU,
            UiAction.HISTORY,
            UiAction.ALL_HISTORY,
            UiAction.CLIPBOARD_SCANNER,
            UiAction.ADD_TO_LIST,
            UiAction.ADD_TO_LIST_WITH_NOTE,
            UiAction.ADD_ALL_TO_LIST,
            UiAction.VIEW_LIST,
            UiAction.MANAGE_DICTIONARIES,
            UiAction.OPEN_SETTINGS,
            UiAction.SUGGESTIONS,
            UiAction.OVERVIEW,
            UiAction.FOLD_STEM_RESULTS,
            UiAction.EXPORT,
            UiAction.SEND,
            UiAction.SEARCH_LINKS,
            UiAction.CUSTOMIZE,
            UiAction.HELP,
            UiAction.PREMIUM,
            UiAction.ABOUT,
            UiAction.CLOSE,
            UiAction.EXIT,
            UiAction.SET_STORAGE,
            UiAction.FUZZY_SEARCH,
            UiAction.FUZZY_RESULTS,
            UiAction.RESULTS,
            UiAction.SCROLL_UP,
            UiAction.SCROLL_DOWN,
            UiAction.SCROLL_TOP,
            UiAction.SCROLL_BOTTOM,
            UiAction.PAGE_UP,
            UiAction.PAGE_DOWN,
            UiAction.BACK,
            UiAction.CLEAR_INPUT,
            UiAction.CLEAR_HISTORY,
            UiAction.PASTE_AND_SEARCH,
            UiAction.FIND_IN_PAGE,
            UiAction.EXTERNAL_SEARCHES,
            UiAction.LAYOUT_SETTINGS,
            UiAction.SUGGEST_WILDCARD,
            UiAction.SUGGEST_REGEX,
            UiAction.SUGGEST_UNORDERED,
            UiAction.FULL_TEXT_SEARCH,
            UiAction.FULL_TEXT_SEARCH_EXACT,
            UiAction.FULL_TEXT_SEARCH_UNORDERED,
            UiAction.FULL_TEXT_RESULTS,
            UiAction.HIGHLIGHT,
            UiAction.NEXT_OCCURRENCE,
            UiAction.PREVIOUS_OCCURRENCE,
            UiAction.NEXT_RESULT,
            UiAction.PREVIOUS_RESULT,
            UiAction.NEXT_FTS_RESULT,
            UiAction.PREVIOUS_FTS_RESULT,
            UiAction.NEXT_FUZZY_RESULT,
            UiAction.PREVIOUS_FUZZY_RESULT,
            UiAction.NEXT_SUGGESTION,
            UiAction.PREVIOUS_SUGGESTION
    };

    // Declared after ALL_ACTIONS because it reads that array during initialisation. It starts
    // "#none#search#search_in_profile#suggest#".
    public static final String ALL_KEYS = toKeyString(ALL_ACTIONS);

    // Display text. Titles are not unique: SEARCH and SEARCH_LINKS are both "Search".
    public final String title;

    // Short text, which is null for many constants such as SEARCH and HELP, so callers must handle
    // null.
    public final String label;

    // Token used in key strings and matched by parseKeys. Keys in the catalogue are unique and
    // contain no "#", so splitting on "#" recovers them intact.
    public final String key;

    // Sole basis of equals and hashCode.
    public final int code;

    // Parameter order is title, key, code, label. Both title and key are Strings, so swapping them
    // compiles but breaks key lookups.
    public UiAction(final String _title, final String _key, final int _code, final String _label) {
        title = _title;
        code = _code;
        key = _key;
        label = _label;
    }

    // Returns catalogue instances in token order, keeping duplicates. For example,
    // "#next#bogus#next#" gives [NEXT, NEXT]. A "none" token yields EMPTY, which withoutEmpty can
    // remove afterwards.
    public static UiAction[] parseKeys(final String keys) {
        // With returnDelims false, StringTokenizer skips empty tokens, so leading, trailing or
        // doubled "#" characters produce nothing.
        final StringTokenizer st = new StringTokenizer(keys, "#", false);
        // countTokens counts the non-empty tokens, which pre-sizes the list. Unknown keys leave
        // unused capacity.
        final ArrayList<UiAction> actions = new ArrayList<UiAction>(st.countTokens());
        while (st.hasMoreTokens()) {
            final String key = st.nextToken();
            UiAction current = null;
            // Linear scan over the 70 entries. Since keys are unique, at most one entry matches,
            // and break stops at it.
            for (final UiAction action : UiAction.ALL_ACTIONS) {
                if (action.key.equals(key)) {
                    current = action;
                    break;
                }
            }
            // Unknown keys are dropped silently, so the result can be shorter than the token
            // count.
            if (current != null) {
                actions.add(current);
            }
        }
        return actions.toArray(new UiAction[0]);
    }

    // Returns a new array, preserving order, with null entries and EMPTY removed. For example,
    // [NEXT, null, EMPTY, HELP] becomes [NEXT, HELP].
    public static UiAction[] withoutEmpty(final UiAction[] actions) {
        if (actions != null) {
            final ArrayList<UiAction> result = new ArrayList<UiAction>(actions.length);
            for (final UiAction action : actions) {
                // Compares by code, so any action with code 0 is removed, not only the EMPTY
                // instance.
                if ((action != null) && !action.equals(UiAction.EMPTY)) {
                    result.add(action);
                }
            }
            return result.toArray(new UiAction[0]);
        }
        // A null input gives an empty array, never null.
        return new UiAction[0];
    }

    // Writes "#" and then "key#" for each action. For example, [PREVIOUS, NEXT] gives
    // "#previous#next#". A null array or a null element throws NullPointerException.
    public static String toKeyString(final UiAction[] actions) {
        // Allows 16 characters per key as a size hint. The builder grows when keys are longer,
        // such as "add_to_list_with_note".
        final StringBuilder builder = new StringBuilder(actions.length * 16);
        // The leading "#" means every key, the first included, appears as "#key#". A search for
        // "#next#" therefore matches the whole key and not "fts_next".
        builder.append('#');
        for (final UiAction action : actions) {
            builder.append(action.key);
            builder.append('#');
        }
        return builder.toString();
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact class. Because UiAction is final, this behaves the same as an
        // instanceof check.
        if (UiAction.class != object.getClass()) {
            return false;
        }
        final UiAction other = (UiAction) object;
        // Title, key and label are ignored. For example, new UiAction("X", "x", 0, null) equals
        // EMPTY.
        return (code == other.code);
    }

    @Override
    public final int hashCode() {
        // Returning the code keeps hashCode consistent with equals; for example, HELP hashes to
        // 35.
        return code;
    }
}
