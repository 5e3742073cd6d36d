/*
 * Handles a pick from a dictionary's context menu by mapping the chosen label to an action on the
 * dictionary identified by dictId. Most actions hand a task to the application's dictionary
 * loader, tagged with a numeric operation code. Others open a choice list, colour picker, file
 * browser or confirmation dialog, whose answer comes back through an ActivityHolder or
 * DictionaryItemClickListener built around this listener with its own code. The holder supplies
 * the activity, the list view and the profile's LocaleFileIndex, whose parallel arrays are read
 * and written at position.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.io.File;
import java.util.ArrayList;

public final class DictionaryMenuListener implements OnIndexSelectedListener
{
    public final DictionaryListHolder holder;
    /**
     * Menu labels in display order; the index passed to onIndexSelected is looked up in this list.
     */
    public final ArrayList items;
    public final long dictId;
    /**
     * Row of this dictionary in the LocaleFileIndex arrays (flags, enabled, visible, names).
     */
    public final int position;
    /**
     * Label of the on/off menu entry; it is matched against the chosen label in the same way as
     * the fixed labels below.
     */
    public final String toggleLabel;
    /**
     * When 0, Edit Properties offers description and language edits as well as the name; any other
     * value offers only the name.
     */
    public final int kind;

    public DictionaryMenuListener(DictionaryListHolder holder, ArrayList items, long dictId, int position, String toggleLabel, int kind)
    {
        this.holder = holder;
        this.items = items;
        this.dictId = dictId;
        this.position = position;
        this.toggleLabel = toggleLabel;
        this.kind = kind;
    }

    @Override
    public void onIndexSelected(int selected)
    {
        DictionaryListHolder holder = this.holder;
        LocaleFileIndex localeIndex = holder.fileIndex;
        DictManActivity activity = holder.activity;
        // A selection of -1, or one that arrives after the activity has finished, is ignored.
        if(!activity.finished && selected != -1)
        {
            // Each label below is tested with its own if rather than else-if, so one label runs
            // one branch only while toggleLabel differs from the fixed labels.
            String item = (String)items.get(selected);
            if("About".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                long id = dictId;
                // The ActivityHolder code (0 here, 1 for About Server) tells the shared callback
                // which request the loader's result answers; the same number is passed as the
                // DictionaryTask operation.
                ActivityHolder activityHolder = new ActivityHolder(this, 0);
				   store.startTask(new DictionaryTask(store, id, activityHolder, 0));
            }
            if("About Server".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
               long id = dictId;
                ActivityHolder activityHolder = new ActivityHolder(this, 1);
				   store.startTask(new DictionaryTask(store, id, activityHolder, 1));
            }
            if("Move Up".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                // Reordering needs the profile timestamp from the index as well as the id; the
                // last argument picks the direction, 0 for up and 1 for down.
                long timestamp = localeIndex.timestamp;
                long id = dictId;
				   store.startTask(new DelayedTask(store, timestamp, id, 0));
            }
            if("Move Down".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                long timestamp = localeIndex.timestamp;
                long id = dictId;
				   store.startTask(new DelayedTask(store, timestamp, id, 1));
            }
            if("Upgrade".equals(item))
            {
                ArrayList needs = new ArrayList(2);
                // Options are offered only for what is flagged at this row: enabled adds the
                // matching option and visible adds the full-text one, giving 0, 1 or 2 entries.
                if(localeIndex.enabled[position])
                    needs.add("For enhanced matching");
                if(localeIndex.visible[position])
                    needs.add("For full-text search");
                String choices[] = (String[])needs.toArray(new String[0]);
                // With neither flag set the array is empty and no dialog is shown.
                if(choices.length != 0)
                {
                    ForaApplication app = activity.app;
                    DictionaryItemClickListener clickListener = new DictionaryItemClickListener(this, choices, 0);
                    app.showChoiceList(activity, clickListener, "Upgrade Dictionary", choices);
                }
            }
            if(toggleLabel.equals(item))
            {
                // The flag is flipped in memory first, so the redraw below already shows it, and
                // the new value is then handed with the timestamp and id to ColorUpdateTask.
                boolean newFlag = !localeIndex.flags[position];
                localeIndex.flags[position] = newFlag;
                DictionaryStore store = activity.app.dictionaryLoader;
                long timestamp = localeIndex.timestamp;
                long id = dictId;
				   ColorUpdateTask task = new ColorUpdateTask(store, timestamp, id, newFlag);
				   store.startTask(task);
                holder.listView.invalidateViews();
            }
            if("Set Color".equals(item))
            {
                ForaApplication app = activity.app;
                ActivityHolder h = new ActivityHolder(this, 2);
				   // The picker opens on the dictionary's current colour from settings; the chosen
				   // colour returns through holder code 2.
				   ColorValue dictColor = app.getSettings().getDictionaryColor(dictId);
                app.showColorPicker(activity, h, dictColor);
            }
            // Because of &&, checkPremium runs only after the label matches, so other picks never
            // trigger the premium check.
            if("Compress".equals(item) && activity.app.checkPremium(true))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                long id = dictId;
                // Compress and Decompress both run operation 5 and differ only in the boolean
                // given to ReflectiveBridge (false here, true below); Show Size also uses
                // operation 5 but with an ActivityHolder as the callback.
                ReflectiveBridge bridge = new ReflectiveBridge(activity, false);
				   store.startTask(new DictionaryTask(store, id, bridge, 5));
            }
            if("Decompress".equals(item) && activity.app.checkPremium(true))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                long id = dictId;
                ReflectiveBridge bridge = new ReflectiveBridge(activity, true);
				   store.startTask(new DictionaryTask(store, id, bridge, 5));
            }
            if("Attach ZIP".equals(item))
            {
                File dir = activity.app.getExternalDir();
                ForaApplication app = activity.app;
                ActivityHolder h = new ActivityHolder(this, 3);
				   // Browsing starts in the external directory, or in the storage base when
				   // getExternalDir returns null; the picked file comes back through holder code
				   // 3.
				   app.browseFiles(activity, h, dir == null ? app.getStorageBase() : dir, new FileKindFilter(15));
            }
            if("Detach ZIP".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                ActivityHolder h = new ActivityHolder(this, 4);
                long id = dictId;
				   store.startTask(new DictionaryTask(store, id, h, 4));
            }
            if("Edit Properties".equals(item) && activity.app.checkPremium(true))
            {
                ArrayList props = new ArrayList();
                props.add("Edit Name");
                // Example: kind 0 yields four choices (name, description, source and target
                // language); kind 1 yields only Edit Name.
                if(kind == 0)
                {
                    props.add("Edit Description");
                    props.add("Edit Source Language");
                    props.add("Edit Target Language");
                }
                String choices[] = (String[])props.toArray(new String[0]);
                ForaApplication app = activity.app;
                DictionaryItemClickListener clickListener = new DictionaryItemClickListener(this, choices, 1);
                app.showChoiceList(activity, clickListener, "Edit Properties", choices);
            }
            if("Show Size".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                long id = dictId;
                ActivityHolder h = new ActivityHolder(this, 5);
				   store.startTask(new DictionaryTask(store, id, h, 5));
            }
            if("Remove from Profile".equals(item))
            {
                DictionaryStore store = activity.app.dictionaryLoader;
                long timestamp = localeIndex.timestamp;
                long id = dictId;
				   // Removal is queued directly with the profile timestamp and id, with no
				   // confirmation step, unlike Delete Permanently below.
				   store.startTask(new RemoveDictionaryTask(store, timestamp, id, true, true));
            }
            if("Delete Permanently".equals(item))
            {
                ForaApplication app = activity.app;
                ActivityHolder h = new ActivityHolder(this, 6);
                String name = localeIndex.names[position];
                // Nothing is deleted here: the quoted name and warning go to a confirmation
                // dialog, and the answer is routed through holder code 6.
                String msg = new StringBuilder().append("'").append(name).append("'").append("\nAre you sure you want to delete?\n(deleting a dictionary also removes it from all profiles)").toString();
			   	app.showConfirmDialog(activity, h, null, msg);
            }
        }
    }
}
