/*
 * Runnable that rebuilds the result list of a FuzzyActivity. When the checkbox is checked, it
 * shows the texts of all results in their given order. Otherwise it collects the results whose
 * category bits match each selected flag, sorts them and shows those. It then switches between the
 * empty text and the list, bolds the buttons whose flags are set and stores the flag array on the
 * application.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.miroro.fora.FuzzyActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class ResultsUpdater implements Runnable {
    public final CheckBox checkBox;
    public final SearchResult[] results;
    public final boolean[] flags;
    public final Button[] buttons;
    public final TextView emptyView;
    public final ListView listView;
    public final FuzzyActivity activity;

    public ResultsUpdater(
            FuzzyActivity activity,
            CheckBox checkBox,
            SearchResult[] results,
            boolean[] flags,
            TextView emptyView,
            ListView listView,
            Button[] buttons
    ) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.results = results;
        this.flags = flags;
        this.emptyView = emptyView;
        this.listView = listView;
        this.buttons = buttons;
    }

    @Override
    public final void run() {
        String[] texts;

        if (checkBox.isChecked()) {
            texts = SearchResult.texts(this.results);
        } else {
            ArrayList<SearchResult> list = new ArrayList<SearchResult>(this.results.length);
            int[] types = new int[] {0, 2, 4, 8, 16, 32};

            // Index 0 of flags is skipped, and indexes 1–5 test category bits 2, 4, 8, 16 and 32.
            // flags needs at least 6 entries and buttons at least 5, and flags longer than 6 would
            // run past types. A result that matches two selected flags is added twice: with flags
            // 1 and 3 set, category 2|8 appears twice.
            for (int i = 1; i < this.flags.length; i++) {
                if (this.flags[i]) {
                    for (SearchResult res : this.results) {
                        if ((res.category & types[i]) != 0) {
                            list.add(res);
                        }
                    }
                }
            }

            boolean reverse[] = new boolean[] {false, false, false,
                    true, true, true};

            // Apply one sort per selected column
            for (int x = 1; x < this.flags.length; x++) {
                // Each sort reorders the whole list, so the last selected flag decides the order,
                // and earlier sorts only settle ties because Collections.sort is stable. Flags 1–2
                // sort ascending and flags 3–5 sort descending.
                if (this.flags[x]) {
                    if (reverse[x]) {
                        Collections.sort(list, DictionaryStore.COMPARATOR_DESC);
                    } else {
                        Collections.sort(list, DictionaryStore.COMPARATOR_ASC);
                    }
                }
            }

            texts = SearchResult.texts(list.toArray(new SearchResult[0]));
        }

        // Rebind listview to array of text
        if (texts.length == 0) {
            this.emptyView.setText("No results");
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyView.setText("");
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }

        // A new adapter is set on every run, including when texts is empty.
        this.listView.setAdapter(new StringSpinnerAdapter(this.activity, texts));

        // Use boldface for buttons to show choice
        for (int i = 0; i < 5; i++) {
            // Button i reflects flags[i + 1], matching the 1-based filter indexes above.
            if (this.flags[i + 1]) {
                this.buttons[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                this.buttons[i].setTypeface(null);
            }
        }

        // The array itself is stored, so later writes to flags show through profileChecked.
        this.activity.application.profileChecked = this.flags;
    }
}
