/*
 * Shows the saved word list as a filterable, sortable list and hands edits back to the dictionary
 * loader. onCreate builds an empty search row above a list area showing "Loading..", and onResume
 * posts a task carrying WordListCallbacks. refreshList and toggleSearch do nothing until words is
 * set and stop once finished is true. The wordListSortType setting picks the comparator on every
 * refresh. Saving only posts when needsSave is true, from onPause or finish, and finish may first
 * hand pendingWord to the active dictionary or the app.
 */
package com.miroro.fora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActivityThemeHelper;
import unnamed.DialogClickHandler;
import unnamed.DialogClickListener;
import unnamed.EntryTextWatcher;
import unnamed.ForaTask;
import unnamed.HostActivityHolder;
import unnamed.ListItemClickListener;
import unnamed.MenuIconRes;
import unnamed.MessageTask;
import unnamed.SearchTextWatcher;
import unnamed.SelectionListener;
import unnamed.StringSpinnerAdapter;
import unnamed.TaggedHolder;
import unnamed.TimestampedString;
import unnamed.WordListCallbacks;

public class WordListActivity extends AppCompatActivity {
	/**
	 * Holds TimestampedString items; while null, refreshList, toggleSearch, saveWords and the
	 * Delete menu do nothing.
	 */
	public ArrayList words;
	public ForaApplication app;
	/**
	 * Set by refreshList from the sort type; the sort menu items flip on it, so the new direction
	 * is the opposite of the current one whichever key is in use.
	 */
	public boolean sortDescending = false;
	public LinearLayout listContainer, searchContainer;
	public static final DateFormat dateFormat = DateFormat.getInstance();
	public ListView listView;
	/**
	 * lastQuery is the search text the current listView was built with, used to decide whether to
	 * restore scroll; pendingWord is consumed and cleared in finish.
	 */
	public String lastQuery, pendingWord = null;
	/**
	 * finished blocks view rebuilding after finish or a finishing pause; needsSave gates saveWords
	 * and is cleared after each post.
	 */
	public boolean finished, needsSave;

	/**
	 * Scans in current sort order with a case-sensitive equals on each value, returning the first
	 * match; a null words list, null title or no match gives -1.
	 */
	public static int indexOfWord(WordListActivity a, String title) {
		final ArrayList words = a.words;
		if (words != null) {
			String w;
			for (int index = 0; index < words.size(); index++) {
				w = ((TimestampedString)words.get(index)).value;
				if ((w != null) && w.equals(title))
					return index;
			}
		}
		return -1;
	}

	@Override
	public final void finish() {
		super.finish();
		// Marked after super.finish so later refreshList or toggleSearch calls leave the views
		// alone.
		finished = true;

		// Clears the reference onCreate registered with the application.
		app.wordListActivity = null;
		ForaDictionary fd = app.getActiveDictionary();
		if (fd != null) {
			// With an active dictionary, a non-empty pendingWord is typed into its query and
			// searched, and that branch skips saveWords; without one, the word is opened as a
			// headword and the list is saved in either case.
			if ((pendingWord != null) && (pendingWord.length() != 0)) {
				fd.setQueryText(pendingWord);
				fd.submitSearch(new ForaTask(27, this), pendingWord);
				pendingWord = null;
			} else saveWords();
		} else {
			if ((pendingWord != null) && (pendingWord.length() != 0)) {
				app.openHeadword(pendingWord);
				pendingWord = null;
			}
			saveWords();
		}
	}

	public final void saveWords() {
		final ArrayList words = this.words;
		// needsSave is cleared after posting, so repeated pauses post the list only once until
		// something sets it again.
		if ((words != null) && needsSave) {
			app.dictionaryLoader.post(new MessageTask(20, app, words));
			needsSave = false;
		}
	}

	/**
	 * Edits ti in a dialog with a single-line word field and a multi-line note field, filled from
	 * ti.value and ti.tag; one EntryTextWatcher shared by both fields gets ti and both fields, and
	 * OK and Cancel both report code 8 to bk.
	 */
	public final void showWordDialog(final SelectionListener bk, final TimestampedString ti, String title) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText editText1, editText2;
		final LinearLayout dialogLayout;
		final TextWatcher textWatcher;
		builder.setTitle(title);
		dialogLayout = new LinearLayout(this);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		editText1 = new EditText(this);
		editText1.setSingleLine(true);
		editText1.setText(ti.value);
		dialogLayout.addView(editText1);
		editText2 = new EditText(this);
		editText2.setSingleLine(false);
		editText2.setHint("note");
		editText2.setText(ti.tag);
		dialogLayout.addView(editText2);
		builder.setView(dialogLayout);
		textWatcher = new EntryTextWatcher(ti, editText1, editText2);
		editText1.addTextChangedListener(textWatcher);
		editText2.addTextChangedListener(textWatcher);
		builder.setPositiveButton(ForaApplication.OK_TEXT, new DialogClickListener(bk, ti, 8, false));
		builder.setNegativeButton(ForaApplication.CANCEL_TEXT, new DialogClickHandler(8, bk));
		final Dialog dialog = builder.create();
		dialog.setOwnerActivity(this);
		dialog.show();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		finished = false;
		app = (ForaApplication)getApplication();

		// Registered so the application can reach this activity; finish sets it back to null.
		app.wordListActivity = this;
		final LinearLayout pageLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rowParams;
		TextView messageLabel;

		// outermost container
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		pageLayout.setGravity(Gravity.FILL);

		// search container
		searchContainer = new LinearLayout(this);
		// The search row has weight 0 and only wraps its content, while the list row below has
		// weight 1 and takes the remaining height.
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.FILL_HORIZONTAL;
		rowParams.weight = 0;
		pageLayout.addView(searchContainer, rowParams);

		// list container
		listContainer = new LinearLayout(this);
		listContainer.setGravity(Gravity.FILL);
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.FILL;
		rowParams.weight = 1;
		pageLayout.addView(listContainer, rowParams);
		messageLabel = new TextView(this);
		messageLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		messageLabel.setTypeface(Typeface.DEFAULT_BOLD);
		// Stays visible until refreshList clears listContainer, which needs words to be non-null
		// first.
		messageLabel.setText("Loading..");
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rowParams.gravity = Gravity.FILL;
		listContainer.addView(messageLabel, rowParams);

		setContentView(pageLayout);

		ActivityThemeHelper.apply(this, false);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		final int sortType;

		// Ids match those added in onPrepareOptionsMenu: 0 Add, 1 Delete, 2 Search, 3 Sort by
		// Date, 4 Sort by Title, 5 Help.
		switch (itemId) {
			case 0:
				// A new entry is stamped with the current time and starts with an empty value.
				showWordDialog(new WordListCallbacks(this), new TimestampedString(System.currentTimeMillis(), ""), "New");
				return true;

			case 1:
				final ArrayList words = this.words;
				if (words != null) {
					if (words.size() != 0) {
						// The dialog gets a copy of the list, so later in-place sorting of words
						// does not reorder its choices; with words null the item is consumed with
						// no toast.
						final ArrayList queue = new ArrayList(this.words.size());
						queue.addAll(this.words);
						ForaApplication.showMultiChoiceDialog(this, new TaggedHolder(20, this, queue), "Delete", ForaApplication.toNameArray(queue), false);
					}
					else app.showToast("No words", false);
				}

				return true;

			case 2:
				toggleSearch();
				return true;

			case 3:
				// Example: while sorted by date descending (type 2, sortDescending true) this
				// gives 1, date ascending; while sorted by title ascending (type 3, false) it
				// gives 2, date descending.
				sortType = sortDescending ? 1 : 2;
				// Written before refreshList because refreshList reads wordListSortType to choose
				// the comparator.
				app.getSettings().setString("wordListSortType", String.valueOf(sortType));
				refreshList();
				app.dictionaryLoader.commitSettings();
				return true;

			case 4:
				sortType = sortDescending ? 3 : 4;
				app.getSettings().setString("wordListSortType", String.valueOf(sortType));
				refreshList();
				app.dictionaryLoader.commitSettings();
				return true;

			case 5:
				ForaApplication.showMessage(this, null, "Help", "• Use the same menu item to invert sorting.");
				return true;
		}

		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();

		// A finishing pause only marks finished; whether the list is saved then depends on finish,
		// which skips saveWords when it hands pendingWord to the active dictionary.
		if (isFinishing())
			finished = true;
		else saveWords();
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt on every prepare, so the six items never pile up across calls.
		menu.clear();
		menu.add(0, 0, 0, "Add").setIcon(MenuIconRes.ic_menu_list_add);
		menu.add(0, 1, 0, "Delete").setIcon(MenuIconRes.ic_menu_list_delete);
		menu.add(0, 2, 0, "Search").setIcon(MenuIconRes.ic_menu_list_search);
		menu.add(0, 3, 0, "Sort by Date").setIcon(MenuIconRes.ic_menu_list_sortdate);
		menu.add(0, 4, 0, "Sort by Title").setIcon(MenuIconRes.ic_menu_list_sortalph);
		menu.add(0, 5, 0, "Help").setIcon(MenuIconRes.ic_menu_list_help);

		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Task kind 19 is the same one the export listeners post for the word list, here with
		// WordListCallbacks as the receiver, and it is posted on every resume.
		app.dictionaryLoader.post(new MessageTask(19, app, new WordListCallbacks(this)));
	}

	@Override
	public final boolean onSearchRequested() {
		toggleSearch();
		// Returning false keeps the system search from starting; the in-page search row is toggled
		// instead.
		return false;
	}

	public final void refreshList() {
		if (!finished) {
			final ArrayList words = this.words;
			if (words != null) {
				// Missing setting means 1; 1 and any unknown value sort by date ascending, 2 date
				// descending, 3 title ascending, 4 title descending.
				final int sortType = app.getSettings().getInt("wordListSortType", String.valueOf(1));
				int selectedIndex = -1;
				ArrayList entries;
				String searchText, textValue;
				LinearLayout container;
				ListView listView;
				StringSpinnerAdapter adapter;
				LinearLayout.LayoutParams dlp;
				String lastQuery;
				TextView noResults;

				switch (sortType) {
					case 2:
						// Sorting reorders the shared words list itself, so indexOfWord and any
						// later saveWords see this order.
						Collections.sort(this.words, ForaApplication.BY_DATE_DESC); // by date
						sortDescending = true;
						break;

					case 3:
						Collections.sort(this.words, ForaApplication.BY_TITLE_ASC); // by title
						sortDescending = false;
						break;

					case 4:
						Collections.sort(this.words, ForaApplication.BY_TITLE_DESC); // by title
						sortDescending = true;
						break;

					default:
						Collections.sort(this.words, ForaApplication.BY_DATE_ASC); // by date
						sortDescending = false;
				}

				// Scroll position is taken only from an existing listView, paired with the query
				// it was built for; lastQuery stays null when there is no list or reading it
				// fails.
				try {// backup the currently visible list index
					listView = this.listView;
					if (listView != null) {
						selectedIndex = listView.getFirstVisiblePosition();
						lastQuery = this.lastQuery;
					}
					else lastQuery = null;
				} catch (Exception exc) {
					lastQuery = null;
				}

				// Every refresh replaces all children, including the Loading label from onCreate,
				// and drops the old listView and query.
				this.listContainer.removeAllViews();
				this.listView = null;
				this.lastQuery = null;
				container = new LinearLayout(this);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setGravity(Gravity.FILL);

				if (this.words.size() != 0) {
					// compile search criteria, if any
					if (searchContainer.getChildCount() != 0)
						searchText = ((EditText)searchContainer.getChildAt(0)).getText().toString().trim();
					else searchText = "";

					// apply search filter
					entries = new ArrayList(words.size());

					for (Object item : words) {
						final TimestampedString entry = (TimestampedString)item;
						try {
							// Case-insensitive substring match; an entry whose value is null
							// throws here, the error is printed, and the entry is still kept in
							// the results.
							if (searchText.length() != 0) {
								textValue = searchText.toLowerCase();
								if (!entry.value.toLowerCase().contains(textValue))
									continue; // skip words which do not match the search text
							}
						} catch (Exception exc) {
							System.err.println(exc.toString());
						}

						entries.add(entry);
					}

					if (entries.size() != 0) { // list has matches
						listView = new ListView(this);
						adapter = new StringSpinnerAdapter(4);
						adapter.owner = this;
						adapter.items = entries;
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new ListItemClickListener(3, this, adapter));
						listView.setOnItemLongClickListener(new HostActivityHolder(this, adapter, 1));

						// Example: scrolled to row 12 with no search, sorting again restores row
						// 12; after typing, searchText no longer equals lastQuery and the list
						// starts at the top.
						if (selectedIndex != -1) {
							try {
								if (searchText.equals(lastQuery))
									listView.setSelection(selectedIndex); // restore the visible list index
							} catch (Exception exc) {
							}
						}

						dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						container.addView(listView, dlp);
						this.listView = listView;
						// Set only when a list is shown; after "No matches" lastQuery stays null,
						// so the next refresh restores no position.
						this.lastQuery = searchText;
					} else {
						noResults = new TextView(this);
						noResults.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						noResults.setText("No matches");
						dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						container.addView(noResults, dlp);
					}
				} else {
					// An empty words list shows this message even while a search is active.
					noResults = new TextView(this);
					noResults.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					noResults.setText("No words in list");
					dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					container.addView(noResults, dlp);
				}

				dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				dlp.gravity = Gravity.FILL;

				listContainer.addView(container, dlp);
			}
		}
	}

	/**
	 * Removing the field refreshes so the filter goes away; adding one does not refresh, since
	 * empty text filters nothing, and later typing goes through SearchTextWatcher.
	 */
	public final void toggleSearch() {
		if (!finished) {
			final ArrayList words = this.words;
			if (words != null) {
				if (searchContainer.getChildCount() != 0) {
					searchContainer.removeAllViews();
					refreshList();
				}
				else {
					final EditText editText = new EditText(this);
					final LinearLayout.LayoutParams dlp;
					editText.setHint("search");
					dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					searchContainer.addView(editText, dlp);
					editText.addTextChangedListener(new SearchTextWatcher(this, editText, 3));
					editText.requestFocus();
				}
			}
		}
	}
}
