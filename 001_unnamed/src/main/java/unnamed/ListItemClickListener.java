package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.miroro.fora.WordListActivity;

/**
 * Tap on a word of the word list (kind 3): the word is looked up once the list closes.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final WordListActivity activity;
    public final Adapter adapter;

    public ListItemClickListener(int kind, WordListActivity activity, Adapter adapter) {
        this.kind = kind;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!this.activity.finished) {
            this.activity.pendingWord = ((TimestampedString) this.adapter.getItem(position)).value;
            this.activity.finish();
        }
    }
}
