/*
 * A spinner selection listener. For every position except the adapter's count, it reads a long
 * from adapter.sizes and posts a DeferredTask with code 4 to the application's dictionary store.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.miroro.fora.DictManActivity;

public final class DictSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final LocaleFileIndex adapter;
    public final DictManActivity activity;

    public DictSpinnerListener(DictManActivity activity, LocaleFileIndex adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int i, long id) {
        LocaleFileIndex adapter = this.adapter;
        // The position equal to count is ignored. For example, with a count of 3, positions 0 to 2
        // post a task and position 3 does not.
        if(i != adapter.count) {
            DictionaryStore store = this.activity.app.dictionaryLoader;
            long nextStartToken = adapter.sizes[i];
            // getClass() throws NullPointerException when the store is null, before any task is
            // built.
            store.getClass();
            store.post(new DeferredTask(store, nextStartToken, 4));
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
