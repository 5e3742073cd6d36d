/*
 * Handles a tap on a row of the dictionary manager's list. It records the list's scroll position
 * on the activity and builds the action labels for that row's dictionary from the profile view. It
 * then shows those labels as a choice list titled with the dictionary's name. The chosen label is
 * handled by a DictionaryMenuListener, which gets the labels, the dictionary id, the row, the
 * enable/disable label and a network flag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.util.ArrayList;

/**
 * Tap on a dictionary of the manager's list: offers the actions for that dictionary, which
 * DictionaryMenuListener carries out. Network dictionaries get the server actions instead of the
 * file ones.
 */
public final class DictItemClickListener implements AdapterView.OnItemClickListener {
    public final DictManActivity activity;
    public final LocaleFileIndex index;
    public final ListView listView;

    public DictItemClickListener(DictManActivity activity, LocaleFileIndex index, ListView listView) {
        this.activity = activity;
        this.index = index;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        DictManActivity activity = this.activity;
        LocaleFileIndex index = this.index;
        // Nothing is offered once the screen is finished, since a dialog needs a live activity.
        if (activity.finished) {
            return;
        }
        // The scroll position is kept so the rebuilt list comes back where it was.
        activity.selectedIndex = this.listView.getFirstVisiblePosition();
        View top = this.listView.getChildAt(0);
        // This is the pixel offset of the first visible child's top, and 0 when the list has no
        // children yet.
        activity.pendingCount = top == null ? 0 : top.getTop();
        // The position indexes the parallel arrays of the profile view (keys, flags, enabled,
        // visible, names), so they must match the list's rows one to one.
        long dictId = index.keys[position];
        boolean network = activity.app.dictionaryLoader.getEntry(dictId) instanceof NetworkDictionary;
        // The flag is the row's on/off state in the active profile, so the label offers the
        // opposite action.
        String toggleLabel = index.flags[position] ? "Disable" : "Enable";
        ArrayList items = new ArrayList();
        items.add("About");
        if (network) {
            items.add("About Server");
        }
        items.add("Move Up");
        items.add("Move Down");
        // The profile view fills enabled from hasDataFile and visible from hasAuxFile, so Upgrade
        // appears only for local dictionaries that report one of them.
        if (!network && (index.enabled[position] || index.visible[position])) {
            items.add("Upgrade");
        }
        items.add(toggleLabel);
        items.add("Set Color");
        if (!network) {
            items.add("Compress");
            items.add("Decompress");
            items.add("Attach ZIP");
            items.add("Detach ZIP");
        }
        items.add("Edit Properties");
        if (!network) {
            items.add("Show Size");
        }
        items.add("Remove from Profile");
        items.add("Delete Permanently");
        DictionaryListHolder holder = new DictionaryListHolder(activity, index, this.listView);
        // The set and order of labels differ between local and network dictionaries, so the
        // listener gets the exact list shown plus the flag (1 for network, 0 for local).
        DictionaryMenuListener listener = new DictionaryMenuListener(holder, items, dictId, position, toggleLabel, network ? 1 : 0);
        ForaApplication.showChoiceList(activity, listener, index.names[position], (String[]) items.toArray(new String[0]));
    }
}
