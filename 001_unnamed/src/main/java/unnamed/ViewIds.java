/*
 * Holds integer view IDs as public static fields, one for each id named in the trailing comments,
 * so code can refer to views by field name instead of raw number. Every value lies in the
 * 0x7f08xxxx range. The values rise in the same order as the field names sorted by character code,
 * as the notes below trace.
 */
package unnamed;

/**
 * The class is declared abstract and has no instance members, so it is used only through its
 * static fields. Because the fields are not final, they are read at run time rather than inlined,
 * and any code may reassign one, which changes it for every later reader.
 */
public abstract class ViewIds {
	/**
	 * The nine ambilwarna_ IDs run without a break from 0x7f08003f to 0x7f080047, one apart, in
	 * name order: cursor, dialogView, state, target, the three view names, then warnaBaru and
	 * warnaLama.
	 */
	public static int ambilwarna_cursor = 0x7f08003f; // id/ambilwarna_cursor
	
	public static int ambilwarna_dialogView = 0x7f080040; // id/ambilwarna_dialogView
	
	public static int ambilwarna_state = 0x7f080041; // id/ambilwarna_state
	
	public static int ambilwarna_target = 0x7f080042; // id/ambilwarna_target
	
	public static int ambilwarna_viewContainer = 0x7f080043; // id/ambilwarna_viewContainer
	
	public static int ambilwarna_viewHue = 0x7f080044; // id/ambilwarna_viewHue
	
	public static int ambilwarna_viewSatBri = 0x7f080045; // id/ambilwarna_viewSatBri
	
	public static int ambilwarna_warnaBaru = 0x7f080046; // id/ambilwarna_warnaBaru
	
	public static int ambilwarna_warnaLama = 0x7f080047; // id/ambilwarna_warnaLama
	
	/**
	 * The order holds even where values are not one apart: definitionsView at 0x7f08005a comes
	 * before dictionaryContainer at 0x7f08005c, since 'e' sorts before 'i'.
	 */
	public static int definitionsView = 0x7f08005a; // id/definitionsView
	
	public static int dictionaryContainer = 0x7f08005c; // id/dictionaryContainer
	
	public static int dictionaryContent = 0x7f08005d; // id/dictionaryContent
	
	public static int dictionarySuggestions = 0x7f08005e; // id/dictionarySuggestions
	
	public static int dictionaryToolbar = 0x7f08005f; // id/dictionaryToolbar
	
	public static int dp_encoding = 0x7f080061; // id/dp_encoding
	
	public static int dp_lang_from = 0x7f080062; // id/dp_lang_from
	
	public static int dp_lang_to = 0x7f080063; // id/dp_lang_to
	
	public static int dp_name = 0x7f080064; // id/dp_name
	
	/**
	 * Uppercase letters sort before lowercase ones. So fAllCheck through fWordsButton (0x7f08006a
	 * to 0x7f080071) come ahead of findBackwardButton at 0x7f080072, because 'A' through 'W' all
	 * precede 'i'.
	 */
	public static int fAllCheck = 0x7f08006a; // id/fAllCheck
	
	public static int fItemsListView = 0x7f08006b; // id/fItemsListView
	
	public static int fLabelView = 0x7f08006c; // id/fLabelView
	
	public static int fOccurrenceButton = 0x7f08006d; // id/fOccurrenceButton
	
	public static int fPhrasesButton = 0x7f08006e; // id/fPhrasesButton
	
	public static int fPrefixButton = 0x7f08006f; // id/fPrefixButton
	
	public static int fSuffixButton = 0x7f080070; // id/fSuffixButton
	
	public static int fWordsButton = 0x7f080071; // id/fWordsButton
	
	public static int findBackwardButton = 0x7f080072; // id/findBackwardButton
	
	public static int findForwardButton = 0x7f080073; // id/findForwardButton
	
	public static int findInputEditText = 0x7f080074; // id/findInputEditText
	
	public static int findToolbar = 0x7f080075; // id/findToolbar
	
	/**
	 * By the same character order, frButtonsRow1 and frButtonsRow2 (0x7f080077, 0x7f080078) come
	 * before frameLayout at 0x7f08007a, because 'B' precedes 'a'.
	 */
	public static int frButtonsRow1 = 0x7f080077; // id/frButtonsRow1
	
	public static int frButtonsRow2 = 0x7f080078; // id/frButtonsRow2
	
	public static int frameLayout = 0x7f08007a; // id/frameLayout
	
	public static int ftsAllButton = 0x7f08007b; // id/ftsAllButton
	
	public static int ftsDictLabel = 0x7f08007c; // id/ftsDictLabel
	
	public static int ftsItemsListView = 0x7f08007d; // id/ftsItemsListView
	
	public static int ftsNextButton = 0x7f08007e; // id/ftsNextButton
	
	public static int ftsPrevButton = 0x7f08007f; // id/ftsPrevButton
	
	public static int historyItemTime = 0x7f080082; // id/historyItemTime
	
	public static int historyItemWord = 0x7f080083; // id/historyItemWord
	
	public static int navigationToolbar = 0x7f080097; // id/navigationToolbar
	
	public static int overviewDict = 0x7f0800a0; // id/overviewDict
	
	public static int overviewWord = 0x7f0800a1; // id/overviewWord
	
	public static int regexProgressBar = 0x7f0800a7; // id/regexProgressBar
	
	public static int rootLayout = 0x7f0800ab; // id/rootLayout
	
	/**
	 * The s-prefixed IDs fill 0x7f0800ac to 0x7f0800d1 with no skipped value, 38 fields in all.
	 * scProgressBar and scTextView follow at 0x7f0800d2 and 0x7f0800d3, because the 'W' of
	 * sWideLayoutCheck sorts before 'c'.
	 */
	public static int sAllClickableCheck = 0x7f0800ac; // id/sAllClickableCheck
	
	public static int sArticleFillColorButton = 0x7f0800ad; // id/sArticleFillColorButton
	
	public static int sArticleFillColorLayout = 0x7f0800ae; // id/sArticleFillColorLayout
	
	public static int sArticleFillColorSample = 0x7f0800af; // id/sArticleFillColorSample
	
	public static int sArticleStyleSpinner = 0x7f0800b0; // id/sArticleStyleSpinner
	
	public static int sBackBehaviorSpinner = 0x7f0800b1; // id/sBackBehaviorSpinner
	
	public static int sBackgroundImageButton = 0x7f0800b2; // id/sBackgroundImageButton
	
	public static int sBackgroundImageTextView = 0x7f0800b3; // id/sBackgroundImageTextView
	
	public static int sConfigEditText = 0x7f0800b4; // id/sConfigEditText
	
	public static int sConfigHelpButton = 0x7f0800b5; // id/sConfigHelpButton
	
	public static int sDetectGestures = 0x7f0800b6; // id/sDetectGestures
	
	public static int sEditButtonsButton = 0x7f0800b7; // id/sEditButtonsButton
	
	public static int sEditMenuButton = 0x7f0800b8; // id/sEditMenuButton
	
	public static int sEditShortcutsButton = 0x7f0800b9; // id/sEditShortcutsButton
	
	public static int sFontFamilyEdit = 0x7f0800ba; // id/sFontFamilyEdit
	
	public static int sFontSizeEdit = 0x7f0800bb; // id/sFontSizeEdit
	
	public static int sFuzzyItemsEdit = 0x7f0800bc; // id/sFuzzyItemsEdit
	
	public static int sHighlightCheck = 0x7f0800bd; // id/sHighlightCheck
	
	public static int sHistoryItemsEdit = 0x7f0800be; // id/sHistoryItemsEdit
	
	public static int sLinearLayout = 0x7f0800bf; // id/sLinearLayout
	
	public static int sNameOnTopCheck = 0x7f0800c0; // id/sNameOnTopCheck
	
	public static int sNavigationShortcutsSpinner = 0x7f0800c1; // id/sNavigationShortcutsSpinner
	
	public static int sNavigationToolbarCheck = 0x7f0800c2; // id/sNavigationToolbarCheck
	
	public static int sPageBackgroundColorButton = 0x7f0800c3; // id/sPageBackgroundColorButton
	
	public static int sPageColorsLayout = 0x7f0800c4; // id/sPageColorsLayout
	
	public static int sPageColorsSample = 0x7f0800c5; // id/sPageColorsSample
	
	public static int sPageForegroundColorButton = 0x7f0800c6; // id/sPageForegroundColorButton
	
	public static int sPageStyleSpinner = 0x7f0800c7; // id/sPageStyleSpinner
	
	public static int sPersistentHistoryCheck = 0x7f0800c8; // id/sPersistentHistoryCheck
	
	public static int sPopupResults = 0x7f0800c9; // id/sPopupResults
	
	public static int sSearchBarBottomCheck = 0x7f0800ca; // id/sSearchBarBottomCheck
	
	public static int sSpeakSpinner = 0x7f0800cb; // id/sSpeakSpinner
	
	public static int sSuggestCheck = 0x7f0800cc; // id/sSuggestCheck
	
	public static int sSuggestDelayEdit = 0x7f0800cd; // id/sSuggestDelayEdit
	
	public static int sUseSidebar = 0x7f0800ce; // id/sUseSidebar
	
	public static int sUseSpeakButtonCheck = 0x7f0800cf; // id/sUseSpeakButtonCheck
	
	public static int sUseSpeechButtonCheck = 0x7f0800d0; // id/sUseSpeechButtonCheck
	
	public static int sWideLayoutCheck = 0x7f0800d1; // id/sWideLayoutCheck
	
	public static int scProgressBar = 0x7f0800d2; // id/scProgressBar
	
	public static int scTextView = 0x7f0800d3; // id/scTextView
	
	/**
	 * searchButton at 0x7f0800d8, speakButton at 0x7f0800e9 and speechButton at 0x7f0800eb keep
	 * name order: 'e' precedes 'p' at the second letter, and 'a' precedes 'e' at the fourth.
	 */
	public static int searchButton = 0x7f0800d8; // id/searchButton
	
	public static int speakButton = 0x7f0800e9; // id/speakButton
	
	public static int speechButton = 0x7f0800eb; // id/speechButton
	
	/**
	 * Digits sort before letters, so tb0 to tb4 take 0x7f080103 to 0x7f080107. text, at
	 * 0x7f080108, comes right after tb4, and toolbar follows at 0x7f080110.
	 */
	public static int tb0 = 0x7f080103; // id/tb0
	
	public static int tb1 = 0x7f080104; // id/tb1
	
	public static int tb2 = 0x7f080105; // id/tb2
	
	public static int tb3 = 0x7f080106; // id/tb3
	
	public static int tb4 = 0x7f080107; // id/tb4
	
	public static int text = 0x7f080108; // id/text
	
	public static int toolbar = 0x7f080110; // id/toolbar
	
	/**
	 * wordInput, last by name, has the largest value here, 0x7f080120.
	 */
	public static int wordInput = 0x7f080120; // id/wordInput
	
}
