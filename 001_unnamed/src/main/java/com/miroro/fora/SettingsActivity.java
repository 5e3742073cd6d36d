/*
 * Edits the application's settings through a form. onResume loads each stored value into its
 * widget, and onPause writes the widgets back, clamping numeric fields, then reapplies the result
 * to the active dictionary and the loader. Widgets are looked up once in onCreate. The viewsFilled
 * flag is set only when onResume finds an active dictionary, and it keeps onPause from saving a
 * form that was never filled. Restore Defaults resets the widgets and writes some keys directly,
 * and showSelectionDialog builds a dialog of spinners for choosing a list of actions.
 */
package com.miroro.fora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

import unnamed.ActivityThemeHelper;
import unnamed.AppSettings;
import unnamed.AssignmentSaveListener;
import unnamed.CancelClickListener;
import unnamed.ColorValue;
import unnamed.LayoutResources;
import unnamed.MenuIconRes;
import unnamed.ReflectiveBridge;
import unnamed.SelectionCallback;
import unnamed.SettingsItemClickListener;
import unnamed.SpinnerItemSelectListener;
import unnamed.StringSpinnerAdapter;
import unnamed.TaggedHolder;
import unnamed.UiAction;
import unnamed.ViewIds;
import unnamed.ViewLongClickHandler;

public class SettingsActivity extends AppCompatActivity {
	// -- Interface Variables --

	public boolean finished;

	// -- Constructor --

	public SettingsActivity() {
		this.configPath = null;
	}

	// -- Activity Lifecycle Support --

	@Override
	public final void finish() {
		// Besides the finished flag, clearing the application's reference stops it from reaching
		// this activity after it closes.
		super.finish();
		this.finished = true;
		this.app.settingsActivity = null;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.finished = false;
		this.app = (ForaApplication)getApplication();
		setContentView(LayoutResources.starting);
		ActivityThemeHelper.apply(this, false);
		// The application holds this reference until finish clears it.
		this.app.settingsActivity = this;
		setContentView(LayoutResources.settings);
		ActivityThemeHelper.apply(this, false);
		this.configEdit = (EditText)findViewById(ViewIds.sConfigEditText);
		this.suggestCheck = (CheckBox)findViewById(ViewIds.sSuggestCheck);
		this.suggestDelayEdit = (EditText)findViewById(ViewIds.sSuggestDelayEdit);
		this.useSidebarCheck = (CheckBox)findViewById(ViewIds.sUseSidebar);
		this.detectGesturesCheck = (CheckBox)findViewById(ViewIds.sDetectGestures);
		this.fontFamilyEdit = (EditText)findViewById(ViewIds.sFontFamilyEdit);
		this.fontSizeEdit = (EditText)findViewById(ViewIds.sFontSizeEdit);
		this.speakSpinner = (Spinner)findViewById(ViewIds.sSpeakSpinner);
		this.backBehaviorSpinner = (Spinner)findViewById(ViewIds.sBackBehaviorSpinner);
		this.historyItemsEdit = (EditText)findViewById(ViewIds.sHistoryItemsEdit);
		this.useSpeakButtonCheck = (CheckBox)findViewById(ViewIds.sUseSpeakButtonCheck);
		this.useSpeechButtonCheck = (CheckBox)findViewById(ViewIds.sUseSpeechButtonCheck);
		this.navigationShortcutsSpinner = (Spinner)findViewById(ViewIds.sNavigationShortcutsSpinner);
		this.pageStyleSpinner = (Spinner)findViewById(ViewIds.sPageStyleSpinner);
		this.pageColorsLayout = (LinearLayout)findViewById(ViewIds.sPageColorsLayout);
		this.articleStyleSpinner = (Spinner)findViewById(ViewIds.sArticleStyleSpinner);
		this.articleFillColorLayout = (LinearLayout)findViewById(ViewIds.sArticleFillColorLayout);
		this.backgroundImageText = (TextView)findViewById(ViewIds.sBackgroundImageTextView);
		this.fuzzyItemsEdit = (EditText)findViewById(ViewIds.sFuzzyItemsEdit);
		this.wideLayoutCheck = (CheckBox)findViewById(ViewIds.sWideLayoutCheck);
		this.nameOnTopCheck = (CheckBox)findViewById(ViewIds.sNameOnTopCheck);
		this.highlightCheck = (CheckBox)findViewById(ViewIds.sHighlightCheck);
		this.allClickableCheck = (CheckBox)findViewById(ViewIds.sAllClickableCheck);
		this.popupResultsEdit = (EditText)findViewById(ViewIds.sPopupResults);
		this.navigationToolbarCheck = (CheckBox)findViewById(ViewIds.sNavigationToolbarCheck);
		this.searchBarBottomCheck = (CheckBox)findViewById(ViewIds.sSearchBarBottomCheck);
		this.persistentHistoryCheck = (CheckBox)findViewById(ViewIds.sPersistentHistoryCheck);
		// Holds the configuration directory as resolved when the activity was created, before any
		// edit in the form.
		this.configPath = this.app.resolveConfigDir().getAbsolutePath();
		// Each listener gets this activity plus an integer code that tells the shared listener
		// class which control it serves.
		findViewById(ViewIds.sConfigHelpButton).setOnClickListener(new SettingsItemClickListener(this, 4));
		this.pageStyleSpinner.setOnItemSelectedListener(new SpinnerItemSelectListener(this, 0));
		this.articleStyleSpinner.setOnItemSelectedListener(new SpinnerItemSelectListener(this, 1));
		((Button)findViewById(ViewIds.sPageBackgroundColorButton)).setOnClickListener(new SettingsItemClickListener(this, 5));
		((Button)findViewById(ViewIds.sPageBackgroundColorButton)).setOnLongClickListener(new ViewLongClickHandler(this, 0));
		((Button)findViewById(ViewIds.sPageForegroundColorButton)).setOnClickListener(new SettingsItemClickListener(this, 6));
		((Button)findViewById(ViewIds.sPageForegroundColorButton)).setOnLongClickListener(new ViewLongClickHandler(this, 1));
		((Button)findViewById(ViewIds.sArticleFillColorButton)).setOnClickListener(new SettingsItemClickListener(this, 7));
		((Button)findViewById(ViewIds.sArticleFillColorButton)).setOnLongClickListener(new ViewLongClickHandler(this, 2));
		((Button)findViewById(ViewIds.sBackgroundImageButton)).setOnClickListener(new SettingsItemClickListener(this, 0));
		((Button)findViewById(ViewIds.sEditButtonsButton)).setOnClickListener(new SettingsItemClickListener(this, 1));
		((Button)findViewById(ViewIds.sEditMenuButton)).setOnClickListener(new SettingsItemClickListener(this, 2));
		((Button)findViewById(ViewIds.sEditShortcutsButton)).setOnClickListener(new SettingsItemClickListener(this, 3));
		// Moves focus to the outer layout instead of whichever field would take it first.
		findViewById(ViewIds.sLinearLayout).requestFocus();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 0 and 1 are the ones onPrepareOptionsMenu adds: Restore Defaults and Help.
		switch (item.getItemId()) {
			case 0:
				final String[] firstTimeChoices = {"Phone (Small Screen)", "Tablet (Large Screen)", "Comfortable"};
				// The same choices array is handed to the TaggedHolder with code 12 so it can map
				// the picked index back to a profile.
				ForaApplication.showChoiceList(this, new TaggedHolder(12, this, firstTimeChoices), "Profile", firstTimeChoices);
				return true;
			case 1:
				ForaApplication.showMessage(this, null, "Help", "\u2022 Some features may require assignment to a button or the menu.\n\n\u2022 \"Restore Defaults\" menu also restores button, menu, and shortcut assignments.");
				return true;
			default:
				return false;
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Nothing is saved when onResume never filled the widgets, because their contents would
		// not reflect stored settings.
		if (!this.viewsFilled) {
			if (isFinishing()) {
				this.finished = true;
			}
			return;
		}
		// The trimmed text of the config field becomes the new configuration directory.
		this.app.setConfigDir(new File(this.configEdit.getText().toString().trim()));
		this.app.getSettings().setString("suggestWords", AppSettings.toYesNo(this.suggestCheck.isChecked()));
		try {
			// Clamped to 100..10000, so "50" is saved as 100 and "20000" as 10000; non-numeric
			// text throws and the stored value is left unchanged.
			this.app.getSettings().setString("suggestDelay", String.valueOf(Math.min(Math.max(100, Integer.parseInt(this.suggestDelayEdit.getText().toString())), 10000)));
		} catch (Exception e) {
		}
		try {
			// Clamped to 0..120; unparsable input keeps the previous value.
			this.app.getSettings().setString("historyItemCount", String.valueOf(Math.min(Math.max(0, Integer.parseInt(this.historyItemsEdit.getText().toString())), 120)));
		} catch (Exception e) {
		}
		this.app.getSettings().setString("showSidebar", AppSettings.toYesNo(this.useSidebarCheck.isChecked()));
		this.app.getSettings().setString("detectGestures", AppSettings.toYesNo(this.detectGesturesCheck.isChecked()));
		String fontString = this.fontFamilyEdit.getText().toString().trim();
		// A blank font field is saved as "sans-serif" rather than an empty string.
		this.app.getSettings().setString("fontFamily", fontString.length() == 0 ? "sans-serif" : fontString);
		try {
			// Clamped to 1..72.
			this.app.getSettings().setString("fontSize", String.valueOf(Math.min(Math.max(1, Integer.parseInt(this.fontSizeEdit.getText().toString())), 72)));
		} catch (Exception e) {
		}
		try {
			AppSettings settings = this.app.getSettings();
			// The spinner position indexes the same getLanguages array used to build its labels. A
			// position of -1 or one out of range throws, and the catch then stores US English.
			Locale configAction = ReflectiveBridge.getLanguages()[this.speakSpinner.getSelectedItemPosition()];
			settings.setString("speakLanguage", configAction.getLanguage());
			settings.setString("speakCountry", configAction.getCountry());
		} catch (Exception e) {
			AppSettings settings = this.app.getSettings();
			settings.setString("speakLanguage", Locale.US.getLanguage());
			settings.setString("speakCountry", Locale.US.getCountry());
		}
		// onResume reads this key back under the same spelling.
		this.app.getSettings().setString("backBahavior", String.valueOf(this.backBehaviorSpinner.getSelectedItemPosition()));
		this.app.getSettings().setString("useSpeakButton", AppSettings.toYesNo(this.useSpeakButtonCheck.isChecked()));
		this.app.getSettings().setString("useSpeechButton", AppSettings.toYesNo(this.useSpeechButtonCheck.isChecked()));
		// Spinner positions are stored as strings; their meaning follows the order of the option
		// arrays at the end of the class.
		this.app.getSettings().setString("navigationShortcuts", String.valueOf(this.navigationShortcutsSpinner.getSelectedItemPosition()));
		this.app.getSettings().setString("pageStyle", String.valueOf(this.pageStyleSpinner.getSelectedItemPosition()));
		this.app.getSettings().setString("articleStyle", String.valueOf(this.articleStyleSpinner.getSelectedItemPosition()));
		try {
			// Clamped to 8..256.
			this.app.getSettings().setString("fuzzyItemCount", String.valueOf(Math.min(Math.max(8, Integer.parseInt(this.fuzzyItemsEdit.getText().toString())), 256)));
		} catch (Exception e) {
		}
		this.app.getSettings().setString("wideLayout", AppSettings.toYesNo(this.wideLayoutCheck.isChecked()));
		this.app.getSettings().setString("nameOnTop", AppSettings.toYesNo(this.nameOnTopCheck.isChecked()));
		this.app.getSettings().setString("highlightFTSResults", AppSettings.toYesNo(this.highlightCheck.isChecked()));
		this.app.getSettings().setString("makeAllClickable", AppSettings.toYesNo(this.allClickableCheck.isChecked()));
		try {
			// Only a lower bound of 1 applies here.
			this.app.getSettings().setString("popupResults", String.valueOf(Math.max(1, Integer.parseInt(this.popupResultsEdit.getText().toString()))));
		} catch (Exception e) {
		}
		this.app.getSettings().setString("showNavigationToolbar", AppSettings.toYesNo(this.navigationToolbarCheck.isChecked()));
		this.app.getSettings().setString("searchBarBottom", AppSettings.toYesNo(this.searchBarBottomCheck.isChecked()));
		this.app.getSettings().setString("persistentHistory", AppSettings.toYesNo(this.persistentHistoryCheck.isChecked()));
		// Once everything is saved, the active dictionary rebuilds its customizations and the
		// loader is notified, so the new values take effect without a restart.
		ForaDictionary dictionary = this.app.getActiveDictionary();
		if (dictionary != null) {
			dictionary.initCustomizations();
		}
		this.app.trimLookupEntries();
		this.app.dictionaryLoader.onSettingsChanged();
		// The finished flag is set in both branches whenever the activity is finishing, whether or
		// not anything was saved.
		if (isFinishing()) {
			this.finished = true;
		}
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs before each display of the menu, so clearing first keeps the
		// two items from piling up.
		menu.clear();
		menu.add(0, 0, 0, "Restore Defaults").setIcon(MenuIconRes.ic_menu_restore_defaults);
		menu.add(0, 1, 0, "Help").setIcon(MenuIconRes.ic_menu_help);
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		ForaDictionary dictionary = this.app.getActiveDictionary();
		// The dictionary is needed below for the font fallbacks. Without it the form stays empty
		// and viewsFilled stays false.
		if (dictionary != null) {
			this.viewsFilled = true;
			this.configEdit.setText(this.app.resolveConfigDir().getAbsolutePath());
			this.suggestCheck.setChecked(this.app.getSettings().getString("suggestWords", "yes").equals("yes"));
			// getInt takes its default as a string.
			setEditText(this.suggestDelayEdit, String.valueOf(this.app.getSettings().getInt("suggestDelay", String.valueOf(1000))));
			setEditText(this.historyItemsEdit, String.valueOf(this.app.getSettings().getHistoryItemCount()));
			this.useSidebarCheck.setChecked(this.app.getSettings().getString("showSidebar", "no").equals("yes"));
			this.detectGesturesCheck.setChecked(this.app.getSettings().getString("detectGestures", "yes").equals("yes"));
			String fontFamily = this.app.getSettings().getString("fontFamily", "sans-serif");
			if ((fontFamily == null) || (fontFamily.length() == 0)) {
				// An empty stored family falls back to the definitions view's standard font
				// family.
				fontFamily = dictionary.definitionsView.getSettings().getStandardFontFamily();
			}
			this.fontFamilyEdit.setText(fontFamily);
			int fontSize = this.app.getSettings().getInt("fontSize", String.valueOf(14));
			// -1 means use the definitions view's default font size.
			if (fontSize == -1) {
				fontSize = dictionary.definitionsView.getSettings().getDefaultFontSize();
			}
			setEditText(this.fontSizeEdit, String.valueOf(fontSize));
			Locale[] speakLocales = ReflectiveBridge.getLanguages();
			String[] speakLabels = new String[speakLocales.length];
			// Labels are built in the same order as the locales, so a spinner position equals an
			// index into getLanguages, which onPause relies on.
			for (int j = 0; j < speakLocales.length; j++) {
				speakLabels[j] = ForaApplication.languageLabel(speakLocales[j]);
			}
			this.speakSpinner.setAdapter(new StringSpinnerAdapter(this, speakLabels));
			AdapterView adapterView = this.speakSpinner;
			Locale[] languages = ReflectiveBridge.getLanguages();
			Locale locale = this.app.getSettings().getSpeakLocale();
			int i = -1;
			// Finds the stored speak locale by matching both language and country. If none
			// matches, i stays -1 and no entry is selected.
			for (int j = 0; j < languages.length; j++) {
				if (languages[j].getLanguage().equals(locale.getLanguage()) && languages[j].getCountry().equals(locale.getCountry())) {
					i = j;
					break;
				}
			}
			adapterView.setSelection(i);
			this.backBehaviorSpinner.setAdapter(new StringSpinnerAdapter(this, backBehaviorOptions));
			try {
				// The default comes from the older backForPrevious key: "yes" gives 1 (Previous),
				// anything else gives 0. A stored value that does not parse falls back to 0.
				this.backBehaviorSpinner.setSelection(this.app.getSettings().getInt("backBahavior", String.valueOf(this.app.getSettings().getString("backForPrevious", "no").equals("yes") ? 1 : 0)));
			} catch (Exception e) {
				this.backBehaviorSpinner.setSelection(0);
			}
			this.useSpeakButtonCheck.setChecked(this.app.getSettings().getString("useSpeakButton", "yes").equals("yes"));
			this.useSpeechButtonCheck.setChecked(this.app.getSettings().getString("useSpeechButton", "yes").equals("yes"));
			this.navigationShortcutsSpinner.setAdapter(new StringSpinnerAdapter(this, navigationShortcutOptions));
			try {
				// The default of 2 selects "Buttons".
				this.navigationShortcutsSpinner.setSelection(this.app.getSettings().getInt("navigationShortcuts", String.valueOf(2)));
			} catch (Exception e) {
				this.navigationShortcutsSpinner.setSelection(0);
			}
			this.pageStyleSpinner.setAdapter(new StringSpinnerAdapter(this, pageStyleOptions));
			try {
				this.pageStyleSpinner.setSelection(this.app.getSettings().getInt("pageStyle", String.valueOf(0)));
			} catch (Exception e) {
				this.pageStyleSpinner.setSelection(0);
			}
			// Called after the selection is set so the colors panel matches the chosen page style.
			updatePageColorsVisibility();
			this.articleStyleSpinner.setAdapter(new StringSpinnerAdapter(this, articleStyleOptions));
			try {
				this.articleStyleSpinner.setSelection(this.app.getSettings().getArticleStyle());
			} catch (Exception e) {
				// Falls back to 1, "Outline", which restoreDefaults also uses.
				this.articleStyleSpinner.setSelection(1);
			}
			updateArticleFillColor();
			updateBackgroundImageLabel();
			// The default of 50 lies inside the 8..256 range that onPause enforces.
			setEditText(this.fuzzyItemsEdit, String.valueOf(this.app.getSettings().getInt("fuzzyItemCount", String.valueOf(50))));
			this.wideLayoutCheck.setChecked(this.app.getSettings().isWideLayout(this));
			this.nameOnTopCheck.setChecked(this.app.getSettings().getString("nameOnTop", "yes").equals("yes"));
			this.highlightCheck.setChecked(this.app.getSettings().getString("highlightFTSResults", "yes").equals("yes"));
			this.allClickableCheck.setChecked(this.app.getSettings().getString("makeAllClickable", "yes").equals("yes"));
			setEditText(this.popupResultsEdit, String.valueOf(this.app.getSettings().getInt("popupResults", String.valueOf(2))));
			this.navigationToolbarCheck.setChecked(this.app.getSettings().getString("showNavigationToolbar", "yes").equals("yes"));
			this.searchBarBottomCheck.setChecked(this.app.getSettings().getString("searchBarBottom", "no").equals("yes"));
			this.persistentHistoryCheck.setChecked(this.app.getSettings().isPersistentHistory());
		}
	}

	public final void updateArticleFillColor() {
		// Only position 2, "Color", shows the fill color. The sample takes the stored color
		// string, "240,240,240" by default, converted through ColorValue.
		if (this.articleStyleSpinner.getSelectedItemPosition() == 2) {
			this.articleFillColorLayout.setVisibility(View.VISIBLE);
			View view = findViewById(ViewIds.sArticleFillColorSample);
			view.setBackgroundColor(new ColorValue(this.app.getSettings().getString("articleFillColor", "240,240,240")).toColor());
		} else {
			this.articleFillColorLayout.setVisibility(View.GONE);
		}
	}

	public final void updateBackgroundImageLabel() {
		File file = this.app.getSettings().findBackgroundFile();
		// Shows only the file's name, or "None" when no background file is found.
		this.backgroundImageText.setText("Background Image: " + (file == null ? "None" : file.getName()));
	}

	public final void updatePageColorsVisibility() {
		// Only position 1, "Colors", shows the page color panel with its background and foreground
		// sample.
		if (this.pageStyleSpinner.getSelectedItemPosition() == 1) {
			this.pageColorsLayout.setVisibility(View.VISIBLE);
			TextView sample = (TextView)findViewById(ViewIds.sPageColorsSample);
			sample.setBackgroundColor(this.app.getSettings().getPageBackground().toColor());
			sample.setTextColor(new ColorValue(this.app.getSettings().getString("pageStyleForeground", "204,204,204")).toColor());
		} else {
			this.pageColorsLayout.setVisibility(View.GONE);
		}
	}

	public final void resetPageColors() {
		// Writes the colors straight to settings rather than to widgets, so the reset takes effect
		// without waiting for onPause.
		this.app.getSettings().setString("pageStyleBackground", new ColorValue("0,0,0").toString());
		this.app.getSettings().setString("pageStyleForeground", new ColorValue("204,204,204").toString());
	}

	/**
	 * Most defaults go into the widgets and are saved by the next onPause. Page colors, article
	 * fill color, menu and toolbar assignments, and the background file are changed right away.
	 */
	public static void restoreDefaults(SettingsActivity settingsActivity) {
		settingsActivity.suggestCheck.setChecked(true);
		setEditText(settingsActivity.suggestDelayEdit, String.valueOf(1000));
		setEditText(settingsActivity.historyItemsEdit, String.valueOf(32));
		settingsActivity.useSidebarCheck.setChecked(false);
		settingsActivity.detectGesturesCheck.setChecked(true);
		setEditText(settingsActivity.fontFamilyEdit, "sans-serif");
		setEditText(settingsActivity.fontSizeEdit, String.valueOf(14));
		Locale[] languages = ReflectiveBridge.getLanguages();
		// i is not used until the toolbar loop below, where it starts from 0.
		int i = 0;
		int i2 = 0;
		// Looks up the index of US English in getLanguages. If it is absent, i2 is reset to 0 and
		// the first language is selected.
		while (true) {
			if (i2 >= languages.length) {
				i2 = 0;
				break;
			} else if (languages[i2].getLanguage().equals(Locale.US.getLanguage()) && languages[i2].getCountry().equals(Locale.US.getCountry())) {
				break;
			} else {
				i2++;
			}
		}
		settingsActivity.speakSpinner.setSelection(i2);
		settingsActivity.backBehaviorSpinner.setSelection(0);
		settingsActivity.useSpeakButtonCheck.setChecked(true);
		settingsActivity.useSpeechButtonCheck.setChecked(true);
		settingsActivity.navigationShortcutsSpinner.setSelection(2);
		settingsActivity.pageStyleSpinner.setSelection(0);
		settingsActivity.resetPageColors();
		settingsActivity.articleStyleSpinner.setSelection(1);
		settingsActivity.app.getSettings().setString("articleFillColor", new ColorValue("240,240,240").toString());
		setEditText(settingsActivity.fuzzyItemsEdit, String.valueOf(50));
		// Masks the screen size bits of screenLayout. A value of 3 or more is Android's large or
		// extra-large size, so wide layout defaults on for tablets.
		settingsActivity.wideLayoutCheck.setChecked((settingsActivity.getResources().getConfiguration().screenLayout & 15) >= 3);
		settingsActivity.nameOnTopCheck.setChecked(true);
		settingsActivity.highlightCheck.setChecked(true);
		settingsActivity.allClickableCheck.setChecked(true);
		setEditText(settingsActivity.popupResultsEdit, String.valueOf(2));
		settingsActivity.navigationToolbarCheck.setChecked(true);
		settingsActivity.searchBarBottomCheck.setChecked(false);
		settingsActivity.persistentHistoryCheck.setChecked(false);
		settingsActivity.app.getSettings().setString("menuLayout", UiAction.toKeyString(UiAction.MAIN_MENU_ACTIONS));
		// TOOLBAR_KEYS and DEFAULT_ACTIONS are paired by index. The loop runs over the keys, so
		// each key gets the default actions at the same position.
		String[] keys = AppSettings.TOOLBAR_KEYS;
		UiAction[][] defaults = AppSettings.DEFAULT_ACTIONS;
		int length = keys.length;
		while (i < length) {
			settingsActivity.app.getSettings().setString(keys[i], UiAction.toKeyString(defaults[i]));
			i++;
		}
		File backgroundFile = settingsActivity.app.getSettings().findBackgroundFile();
		if (backgroundFile != null) {
			// If the file cannot be deleted now, it is scheduled for deletion when the VM exits.
			// The label is refreshed in either case.
			if (!backgroundFile.delete()) {
				backgroundFile.deleteOnExit();
			}
			settingsActivity.updateBackgroundImageLabel();
		}
	}

	/**
	 * Shows maxCount spinners that share one adapter over the titles of the available actions.
	 * Each spinner starts on the action currently in that slot, or on position 0. On OK,
	 * AssignmentSaveListener receives the spinners together with the available actions and the
	 * callback.
	 */
	public static void showSelectionDialog(SettingsActivity settingsActivity, String title, int maxCount, UiAction[] current, UiAction[] available, SelectionCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
		builder.setTitle(title);
		String[] labels = new String[available.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = available[i].title;
		}
		StringSpinnerAdapter adapter = new StringSpinnerAdapter(settingsActivity, labels);
		Spinner[] spinners = new Spinner[maxCount];
		LinearLayout layout = new LinearLayout(settingsActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.FILL_HORIZONTAL);
		for (int i = 0; i < maxCount; i++) {
			Spinner spinner = new Spinner(settingsActivity);
			spinner.setAdapter(adapter);
			spinner.setSelection(0);
			// When current is shorter than maxCount, the extra slots get no action. For example, 3
			// current actions and maxCount 5 leave spinners 3 and 4 on position 0.
			UiAction currentAction = current.length <= i ? null : current[i];
			if (currentAction != null) {
				for (int j = 0; j < available.length; j++) {
					// The first available action equal to the current one wins; if none is equal,
					// the spinner stays on position 0.
					if (available[j].equals(currentAction)) {
						spinner.setSelection(j);
						break;
					}
				}
			}
			layout.addView(spinner);
			spinners[i] = spinner;
		}
		ScrollView scrollView = new ScrollView(settingsActivity);
		// Lets the spinner column fill the dialog's height when the list is short.
		scrollView.setFillViewport(true);
		scrollView.addView(layout);
		builder.setView(scrollView);
		builder.setPositiveButton(ForaApplication.OK_TEXT, new AssignmentSaveListener(settingsActivity, maxCount, available, spinners, callback));
		builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new CancelClickListener(10));
		Dialog dialog = builder.create();
		// Ties the dialog to this activity.
		dialog.setOwnerActivity(settingsActivity);
		dialog.show();
	}

	/**
	 * Empties the field and then appends, so the field ends up holding exactly the given text.
	 */
	public static void setEditText(EditText editText, String text) {
		editText.setText("");
		editText.append(text);
	}

	// -- Instance Variables --

	public String configPath;
	/**
	 * True once onResume has loaded stored values into the widgets; onPause saves only when it is
	 * set.
	 */
	private boolean viewsFilled;
	/**
	 * Set in onCreate from getApplication; every settings read and write goes through it.
	 */
	public ForaApplication app;
	public EditText configEdit;
	public CheckBox suggestCheck;
	public EditText suggestDelayEdit;
	public CheckBox useSidebarCheck;
	public CheckBox detectGesturesCheck;
	public EditText fontFamilyEdit;
	public EditText fontSizeEdit;
	public Spinner speakSpinner;
	public Spinner backBehaviorSpinner;
	public EditText historyItemsEdit;
	public CheckBox useSpeakButtonCheck;
	public CheckBox useSpeechButtonCheck;
	public Spinner navigationShortcutsSpinner;
	public Spinner pageStyleSpinner;
	public LinearLayout pageColorsLayout;
	public Spinner articleStyleSpinner;
	public LinearLayout articleFillColorLayout;
	public TextView backgroundImageText;
	public EditText fuzzyItemsEdit;
	public CheckBox wideLayoutCheck;
	public CheckBox nameOnTopCheck;
	public CheckBox highlightCheck;
	public CheckBox allClickableCheck;
	public EditText popupResultsEdit;
	public CheckBox navigationToolbarCheck;
	public CheckBox searchBarBottomCheck;
	public CheckBox persistentHistoryCheck;

	// -- Constants --

	public static final String[] navigationShortcutOptions = {"Off", "Links", "Buttons"};
	/**
	 * Order matters: the selected index is what gets stored, so "Previous" is saved as 1.
	 * Reordering these would change the meaning of saved values.
	 */
	public static final String[] backBehaviorOptions = {"Default", "Previous", "Exit"};
	/**
	 * Index 1, "Colors", is the one that shows the page color controls.
	 */
	public static final String[] pageStyleOptions = {"Off", "Colors"};
	/**
	 * Index 2, "Color", is the one that shows the article fill color; 1, "Outline", is the
	 * default.
	 */
	public static final String[] articleStyleOptions = {"Off", "Outline", "Color", "Source-Color"};
}
