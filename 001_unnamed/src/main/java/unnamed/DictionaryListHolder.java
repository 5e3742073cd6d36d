package unnamed;

import android.widget.ListView;

import com.miroro.fora.DictManActivity;

/**
 * The dictionary manager's list as a per-dictionary menu sees it: the screen, the profile index the
 * list shows and the list view.
 */
public final class DictionaryListHolder {
    public final DictManActivity activity;
    public final LocaleFileIndex fileIndex;
    public final ListView listView;

    public DictionaryListHolder(DictManActivity activity, LocaleFileIndex fileIndex, ListView listView) {
        this.activity = activity;
        this.fileIndex = fileIndex;
        this.listView = listView;
    }
}
