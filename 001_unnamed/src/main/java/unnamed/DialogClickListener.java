/*
 * Dialog click handler whose action is picked by kind; target and extra hold the objects that
 * action needs. The actions are: confirming a dictionary import, reporting checked items, stepping
 * through file and archive pickers, passing on entered text, queuing a store entry, jumping to a
 * search result, repeating a history search and forwarding a selection. In list dialogs, which is
 * an index into an array or list reached through extra.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.libs.FreeDictDictionary;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;

    public final Object extra;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                DictManActivity dma = ((DictManTask) target).activity;
                ForaApplication app = dma.app;
                // The action is given this listener and the chosen row index.
                DictReleaseAction action = new DictReleaseAction(this, which);
                FreeDictDictionary dict = ((ArrayList<FreeDictDictionary>) extra).get(which);
                app.showConfirmDialog(dma, action, "Dictionary Info", dict.getDisplayInfo() + "\nProceed to Import?");
                break;
            case 1:
                dialog.dismiss();
                ArrayList<Integer> selection = new ArrayList<Integer>();
                boolean[] array = (boolean[])extra; 
                // Collects the checked positions in ascending order: {true, false, true} becomes
                // [0, 2].
                for (int i = 0; i < array.length; i++) {
                    if (array[i])   selection.add(i);
                }
                int[] indicies = new int[selection.size()];
                int cur = 0;
                for (int i : selection) {
                    indicies[cur++] = i;
                }
                ((NameEntryListener)target).onItemsSelected(indicies);
                break;
            case 2:
                dialog.dismiss();
                ArchiveBrowseTask abt = (ArchiveBrowseTask)target;
                FileCallback cb = (FileCallback) abt.label;
                Activity ac = (Activity) abt.target;
                // If the activity can no longer show a dialog, the callback receives null instead
                // of a file.
                if (ForaApplication.canShowDialog(ac)) {
                    File[] files = (File[])extra;
                    File f = files[which];
                    // Choosing a directory reopens the browser inside it; choosing a file hands
                    // the file to the callback.
                    if (f.isDirectory()) 
                        ((ForaApplication) abt.owner).browseFiles(ac, cb, f, (FileFilter) abt.listener);
                    else    cb.onFileReady(f);
                }
                else    cb.onFileReady(null);
                break;
            case 3: 
                dialog.dismiss();
                abt = (ArchiveBrowseTask)target;
                String ext = (String) abt.label;
                FileCallback listener = (FileCallback) abt.listener;
                ac = (Activity) abt.target;
                if (ForaApplication.canShowDialog(ac)) {
                    File f = ((File[])extra)[which];
                    // A directory opens the archive browser inside it; any other choice reopens
                    // the browser at abt.source.
                    if (f.isDirectory())
                        ((ForaApplication) abt.owner).browseArchive(ac, listener, f, ext);
                    else    ((ForaApplication) abt.owner).browseArchive(ac, listener, abt.source, ext);
                }   else    listener.onFileReady(null);
                break;
            case 4:
                ((MessageListener)extra).logMessage(((EditText)target).getText().toString().trim());
                break;
            case 5:
                dialog.dismiss();
                EncodingPickListener epl = (EncodingPickListener)extra;;
                StoreEntry dicet = (StoreEntry)target;
                synchronized (epl.owner.store.pendingLock) {
                    // Both fields are set under pendingLock, so they change together for code that
                    // reads them under the same lock.
                    epl.owner.store.pendingEntry = dicet;
                    epl.owner.store.dirty = true;
                }
                break;
            case 6:
                ResultPage pg = (ResultPage)extra;
                ForaDictionary owner = (ForaDictionary) target;
                // BUTTON_POSITIVE is negative, so only taps on list rows, where which is a row
                // index, cause a jump, and only while the owner is not destroyed.
                if (!owner.destroyed && which != DialogInterface.BUTTON_POSITIVE) {
                    ContentPosition pos = (ContentPosition) pg.results.get(which);
                    // The jump lands 8 before the match, clamped at 0: position 100 goes to 92,
                    // position 5 goes to 0.
                    owner.definitionsView.scrollToPosition(Math.max(0, pos.position - 8));
                    // Records which result page and which row were opened last.
                    owner.overviewResultId = pg.timestamp;
                    owner.overviewPosition = which;
                }
                break;
            case 7:
                HistoryEntry[] array1 = (HistoryEntry[])extra; 
                ((ForaDictionary) target).searchText(array1[which].word);
                break;
            default:    ((SelectionListener)extra).onSelected((TimestampedString) target);
        }
    }
    
    public DialogClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Sets the same fields as the other constructor, with the arguments in a different order;
     * overloaded is not stored.
     */
    public DialogClickListener(Object extra, Object target, int kind, boolean overloaded) {
        this.kind = kind;
        this.extra = extra;
        this.target = target;
    }
    
}
