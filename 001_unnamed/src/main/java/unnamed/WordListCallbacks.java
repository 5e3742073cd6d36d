/*
 * Callbacks for WordListActivity: a selected entry is checked and appended to the activity's word
 * list, and a loaded list is passed on through the app's postToMain, wrapped in a TaskDispatcher.
 */
package unnamed;

import com.miroro.fora.WordListActivity;

import java.util.ArrayList;

public final class WordListCallbacks implements WordListCallback, SelectionListener
{
    public final WordListActivity activity;

    public WordListCallbacks(WordListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelected(TimestampedString entry)
    {
        WordListActivity activity = this.activity;

        // Nothing happens once the activity is finished or when the entry is null.
        if (!activity.finished && (entry != null))
        {
            String word = entry.value;

            // A null or whitespace-only word shows "Empty word"; a word already present, found by
            // indexOfWord, shows a toast and is not added.
            if ((word != null) && (word.trim().length() != 0))
            {
                if (WordListActivity.indexOfWord(activity, word) != -1)
                {
                    activity.app.showToast("'" + word + "' already exists in list", false);
                }
                else
                {
                    ArrayList list = activity.words;

                    // While words is null the entry is dropped without a message; otherwise
                    // needsSave is set before adding, and the list view is refreshed.
                    if (list != null)
                    {
                        activity.needsSave = true;
                        list.add(entry);
                        activity.refreshList();
                    }
                }
            }
            else
            {
                activity.app.showToast("Empty word", false);
            }
        }
    }

    @Override
    public void onWordsLoaded(ArrayList list)
    {
        // The loaded list is handed on unchanged inside the TaskDispatcher.
        activity.app.postToMain(new TaskDispatcher(18, this, list));
    }
}
