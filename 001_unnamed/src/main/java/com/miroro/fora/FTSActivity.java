/*
 * Shows the results of the last full-text search, taken from the application's wordListItems, and
 * lets the user page through them by dictionary. The application's wordListIndex picks the
 * dictionary: a value of -1 means all of them. The arrow and All buttons change wordListIndex, and
 * the DictionarySearchUpdater then redraws the label, list and arrows from it. The activity
 * registers itself in the application's ftsActivity while it is open. Tapping a word stores its
 * position in the sorted word list, opens that word on the main screen and closes this screen.
 */
package com.miroro.fora;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ActivityThemeHelper;
import unnamed.DictionarySearchUpdater;
import unnamed.LayoutResources;
import unnamed.ViewIds;

/**
 * Results of the last full-text search, one dictionary at a time or all together (previous, next,
 * all). A picked word is looked up on the main screen.
 */
public class FTSActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ForaApplication application;
    public ArrayList entries;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public DictionarySearchUpdater updater;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.application = (ForaApplication) getApplication();
        // Cleared again in finish(), so the reference holds only while this screen is open.
        this.application.ftsActivity = this;
        setContentView(LayoutResources.full_text);
        ActivityThemeHelper.apply(this, false);
        this.entries = this.application.wordListItems;
        // If there are no stored results, the screen closes before any view is wired; the finish()
        // override still clears ftsActivity.
        if (this.entries == null) {
            finish();
            return;
        }
        ListView listView = (ListView) findViewById(ViewIds.ftsItemsListView);
        this.previousButton = (ImageButton) findViewById(ViewIds.ftsPrevButton);
        this.nextButton = (ImageButton) findViewById(ViewIds.ftsNextButton);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        findViewById(ViewIds.ftsAllButton).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The updater gets every view it redraws, and the first run() shows whatever wordListIndex
        // the application already holds.
        this.updater = new DictionarySearchUpdater(this, this.entries, (TextView) findViewById(ViewIds.ftsDictLabel), listView, this.previousButton, this.nextButton);
        this.updater.run();
    }

    @Override
    public void finish() {
        super.finish();
        this.application.ftsActivity = null;
    }

    @Override
    public void onClick(View view) {
        ForaApplication app = this.application;
        // The size bounds the index. With 3 entries, previous goes 0→0 and -1→2, and next goes 2→2
        // and -1→0.
        int count = this.entries.size();
        // -1 shows all dictionaries; from there next goes to the first and previous to the last.
        if (view == this.previousButton) {
            app.wordListIndex = app.wordListIndex < 0 ? count - 1 : Math.max(0, app.wordListIndex - 1);
        } else if (view == this.nextButton) {
            app.wordListIndex = app.wordListIndex < 0 ? 0 : Math.min(count - 1, app.wordListIndex + 1);
        } else {
            // This is the All button, the only other view given this listener.
            app.wordListIndex = -1;
        }
        this.updater.run();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // String.valueOf turns a null item into the text "null", so such an item ends up on the -1
        // path below.
        String word = String.valueOf(parent.getItemAtPosition(position));
        String[] words = this.application.getSortedWords();
        // Gives the first match, or -1 when the sorted list is null or does not contain the word.
        int index = words == null ? -1 : Arrays.asList(words).indexOf(word);
        // Not a found word: the "No exact matches" row.
        if (index == -1) {
            return;
        }
        // Next/previous full-text item continue from the picked word.
        this.application.wordIndex = index;
        // openHeadword runs before finish(), while the application still refers to this screen.
        this.application.openHeadword(word);
        finish();
    }
}
