/*
 * Callbacks for an entry's context menu in a word list. Each reads the menu handler's secondary
 * object as the entry and its extra as the holder of the WordListActivity. openUrl deletes that
 * entry, and onSelected replaces it with the edited word unless the word is blank or already
 * listed. Neither acts once the activity has finished.
 */
package unnamed;

import com.miroro.fora.WordListActivity;

public final class WordEditListener implements SelectionListener, UrlCallback {
  public final WordListMenuListener contextMenuHandler;

  public WordEditListener(WordListMenuListener handler) {
    contextMenuHandler = handler;
  }

  @Override
  public void openUrl() {
    WordListMenuListener handler = contextMenuHandler;
    TimestampedString entry = (TimestampedString)handler.mSecondary;
    HostActivityHolder holder = (HostActivityHolder)handler.mExtra;
    WordListActivity activity = (WordListActivity)holder.activity;
    if (!activity.finished) {
      activity.needsSave = true;
      // The entry is removed and the list marked for saving before the toast and the refresh.
      activity.words.remove(entry);
      ((WordListActivity)holder.activity).app.showToast("'" + entry.value + "' deleted", false);
      ((WordListActivity)holder.activity).refreshList();
    }
  }

  @Override
  public void onSelected(TimestampedString selectedWord) {
    WordListMenuListener handler = contextMenuHandler;
    TimestampedString entry = (TimestampedString)handler.mSecondary;
    HostActivityHolder holder = (HostActivityHolder)handler.mExtra;
    WordListActivity activity = (WordListActivity)holder.activity;
    if (!activity.finished && selectedWord != null) {
      // Null or whitespace-only text shows "Empty word" and changes nothing; a null selectedWord
      // shows nothing at all.
      if (selectedWord.value != null && selectedWord.value.trim().length() != 0) {
        WordListActivity target = (WordListActivity)holder.activity;
        target.needsSave = true;
        // The old entry is removed before the duplicate check, so the check looks at the list
        // without it; on a duplicate the old entry is added back.
        target.words.remove(entry);
        if (WordListActivity.indexOfWord((WordListActivity)holder.activity, selectedWord.value) == -1) {
          target = (WordListActivity)holder.activity;
          target.needsSave = true;
          target.words.add(selectedWord);
        } else {
          target = (WordListActivity)holder.activity;
          target.needsSave = true;
          target.words.add(entry);
          target = (WordListActivity)holder.activity;
          String message = selectedWord.value;
          message = "'" + message + "' already exists in list";
          target.app.showToast(message, false);
        }

        ((WordListActivity)holder.activity).refreshList();
        return;
      }
      ((WordListActivity)holder.activity).app.showToast("Empty word", false);
    }
  }

  @Override
  public void onDismiss() {
  }
}
