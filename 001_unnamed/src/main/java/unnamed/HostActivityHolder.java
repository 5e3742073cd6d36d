package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

/**
 * Long click on a list row. Kind 0 moves a dictionary of the manager's list up (data is the
 * profile index); kind 1 opens the menu of a word-list entry (data is the list's adapter).
 */
public final class HostActivityHolder implements AdapterView.OnItemLongClickListener {
    public final Activity activity;
    public final Object data;
    public final int kind;

    public HostActivityHolder(Activity activity, Object data, int kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (this.kind == 0) {
            DictManActivity manager = (DictManActivity) this.activity;
            LocaleFileIndex index = (LocaleFileIndex) this.data;
            if (!manager.finished) {
                DictionaryStore store = manager.app.dictionaryLoader;
                store.startTask(new DelayedTask(store, index.timestamp, index.keys[position], 0));
            }
            return true;
        }
        TimestampedString entry = (TimestampedString) ((Adapter) this.data).getItem(position);
        String[] items = {"Go", "View", "Edit", "Delete"};
        ForaApplication.showChoiceList(this.activity, new WordListMenuListener(this, items, entry), entry.value, items);
        return true;
    }
}
