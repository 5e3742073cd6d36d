/*
 * Refreshes a full-text search screen from a list of search groups. It reads the application's
 * selected word index and ordering flag, then writes a summary text, fills the result list's
 * adapter and enables the previous and next buttons. The selection is either one group or all of
 * them, and the same two SearchGroup helpers build the matches and the description in both cases.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.miroro.fora.FTSActivity;
import com.miroro.fora.ForaApplication;

import java.util.ArrayList;

public final class DictionarySearchUpdater implements Runnable
{
    /**
     * Elements are cast to SearchGroup when read, so the list must hold only SearchGroup objects.
     */
    public final ArrayList entries;
    public final TextView summaryView;
    public final ListView resultList;
    public final ImageButton previousButton;
    public final FTSActivity activity;
    public final ImageButton nextButton;
    
    public DictionarySearchUpdater(final FTSActivity activity, final ArrayList entries, final TextView summaryView, final ListView resultList, final ImageButton previousButton, final ImageButton nextButton) {
        this.activity = activity;
        this.entries = entries;
        this.summaryView = summaryView;
        this.resultList = resultList;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }
    
    @Override
    public final void run() {
        final FTSActivity activity = this.activity;
        final ForaApplication application = activity.application;
        final boolean reverseOrder = application.reverseOrder;
        final int wordListIndex = application.wordListIndex;
        final ArrayList entries = this.entries;
        // A valid index shows only that entry, otherwise all entries are shown
        final boolean hasSelection = wordListIndex >= 0 && wordListIndex < entries.size();
        String[] matches;
        String summary;
        if (hasSelection) {
            final SearchGroup entry = (SearchGroup)entries.get(wordListIndex);
            // A one-element list lets the same collectMatches and describe helpers handle the
            // single-group case.
            final ArrayList list = new ArrayList(1);
            list.add(entry);
            matches = SearchGroup.collectMatches(list, reverseOrder);
            // The summary is two lines: a heading line that is the group's name here or "All"
            // below, then the description.
            summary = entry.name + "\n" + SearchGroup.describe(list, reverseOrder);
        }
        else {
            matches = SearchGroup.collectMatches(entries, reverseOrder);
            summary = "All\n".concat(SearchGroup.describe(entries, reverseOrder));
        }
        this.summaryView.setText(summary);
        final ListView resultList = this.resultList;
        // With no matches, a single-text adapter shows a placeholder line instead of leaving the
        // list empty.
        if (matches.length != 0) {
            resultList.setAdapter(new StringSpinnerAdapter(activity, matches));
        }
        else {
            final StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter(1);
            stringSpinnerAdapter.context = activity;
            stringSpinnerAdapter.text = "No exact matches";
            resultList.setAdapter(stringSpinnerAdapter);
        }
        // When all groups are shown, both buttons stay enabled. With a selection in a list of 3,
        // index 0 disables previous and enables next, and index 2 disables next.
        this.previousButton.setEnabled(!hasSelection || wordListIndex > 0);
        this.nextButton.setEnabled(!hasSelection || wordListIndex < entries.size() - 1);
    }
}
