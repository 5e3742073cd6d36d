/*
 * Handles a choice in a dictionary list dialog. Opening the URL queues a DictManTask, with type 1,
 * for the chosen dictionary's release on the app's dictionary loader. Dismissing posts a
 * TaskRunner to the main thread.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.libs.FreeDictDictionary;

import java.util.ArrayList;

public final class DictReleaseAction implements UrlCallback {
    public final DialogClickListener owner;
    public final int index;


        @Override
        public final void openUrl() {
            DialogClickListener owner = this.owner;
            DictManActivity activity = ((DictManTask)owner.target).activity;
            // owner.extra must be an ArrayList holding a FreeDictDictionary at index, and only
            // that dictionary's first release is used.
            String url = ((FreeDictDictionary)((ArrayList)owner.extra).get(this.index)).releases.get(0).URL;
            activity.app.dictionaryLoader.submit(new DictManTask(activity, url, 1));
        }

    public DictReleaseAction(final DialogClickListener owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

        @Override
        public final void onDismiss() {
            ((DictManTask)this.owner.target).activity.app.postToMain(new TaskRunner(7, this));
        }
}
