package com.miroro.fora;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import unnamed.ActivityThemeHelper;
import unnamed.CheckBoxEnabler;
import unnamed.LayoutResources;
import unnamed.ResultsUpdater;
import unnamed.SearchResult;
import unnamed.SingleChoiceListener;
import unnamed.ViewIds;

/**
 * Results of the last fuzzy search, all of them or one kind of match at a time. A picked word is
 * looked up on the main screen. The filter is kept on the application for the next visit.
 */
public class FuzzyActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public ForaApplication application;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.application = (ForaApplication) getApplication();
        this.application.fuzzyActivity = this;
        setContentView(LayoutResources.fuzzy);
        ActivityThemeHelper.apply(this, false);
        setTitle(this.application.currentHeadword);
        SearchResult[] results = this.application.profileItems;
        if (results == null) {
            finish();
            return;
        }
        CheckBox allCheck = (CheckBox) findViewById(ViewIds.fAllCheck);
        ListView listView = (ListView) findViewById(ViewIds.fItemsListView);
        // Button i filters on category flag i + 1 (bits 2, 4, 8, 16, 32).
        Button[] buttons = {(Button) findViewById(ViewIds.fWordsButton), (Button) findViewById(ViewIds.fPhrasesButton),
                (Button) findViewById(ViewIds.fPrefixButton), (Button) findViewById(ViewIds.fSuffixButton),
                (Button) findViewById(ViewIds.fOccurrenceButton)};
        // flags[0] is "All"; otherwise the one chosen kind.
        boolean[] flags = this.application.profileChecked;
        if (flags == null) {
            flags = new boolean[]{true, true, false, false, false, false};
        }
        ResultsUpdater updater = new ResultsUpdater(this, allCheck, results, flags, (TextView) findViewById(ViewIds.fLabelView), listView, buttons);
        allCheck.setChecked(flags[0]);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new SingleChoiceListener(flags, i + 1, updater));
            buttons[i].setEnabled(!flags[0]);
        }
        allCheck.setOnCheckedChangeListener(new CheckBoxEnabler(flags, allCheck, buttons, updater));
        listView.setOnItemClickListener(this);
        updater.run();
    }

    @Override
    public void finish() {
        super.finish();
        this.application.fuzzyActivity = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String word = (String) parent.getItemAtPosition(position);
        // Next/previous fuzzy item continue from the picked word.
        this.application.profileIndex = Arrays.asList(SearchResult.texts(this.application.profileItems)).indexOf(word);
        this.application.openHeadword(word);
        finish();
    }
}
