/*
 * Turns DictManActivity dialog and picker callbacks into work. Picked files are indexed, picked
 * folders and some text input go to the app's dictionary loader, and other text starts a server
 * query on its own thread. Color resets and file deletions only show a confirmation dialog here.
 * The mode fixed at construction chooses how onFileReady and logMessage behave, and several
 * handlers check the activity's finished flag so nothing starts for a closed screen.
 */
package unnamed;

import com.miroro.fora.DictManActivity;

import java.io.File;
import java.util.Random;

/**
 * Bridge for the {@link DictManActivity}'s dialog callbacks.
 */
public final class DictManCallbacks implements FileCallback, MessageListener, ActionListener, DialogListener, ResultCallback2, UrlCallback {
    /**
     * Mode 4 makes onFileReady forward to onPathSelected; in logMessage, mode 2 submits a
     * DictManTask and any other mode runs a server query.
     */
    public final int mode;
    public final DictManActivity activity;

    public DictManCallbacks(DictManActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFileReady(File result) {
        // Mode 4 gets the folder picked for Import Collection. Otherwise a null file is ignored.
        if (this.mode == 4)
            onPathSelected(result);
        else if (result != null)
            DictManActivity.indexDictionary(activity, result, null, null, false);
    }

    @Override
    public void onPathSelected(File path) {
        DictManActivity activity = this.activity;
        if (!activity.finished && path != null)
            activity.app.dictionaryLoader
                    .submit(new DictionaryTask2(this, path, 23, false));
    }

    @Override
    public void logMessage(String s) {
        switch (mode) {
            case 2:
                // Null, empty or whitespace-only input is dropped without feedback.
                if (s != null && s.trim().length() != 0) {
                    DictManActivity activity = this.activity;
                    activity.app.dictionaryLoader
                            .submit(new DictManTask(activity, s, 1));
                }
                break;
            default:
                DictManActivity activity = this.activity;
                if (!activity.finished && s != null) {
                    String[] sss = new String[]{s};

                    if (!activity.finished) {
                        synchronized (activity.queueLock) {
                            activity.active = false;
                        }
                        DictManRunnable progressAction = new DictManRunnable(activity, 4);
                        // A fresh random id goes to both postDelayedTask and the ResultStore,
                        // tying the two to this one query.
                        long queryId = activity.app.getSettings().random.nextLong();
                        activity.app.postDelayedTask(queryId);
                        activity.app.showProgress(activity, progressAction, "Preparing");
                        ServerEntry query = new ServerEntry(4);
                        query.clientName = sss[0];
                        ServerEntry[] queries = new ServerEntry[]{query};
                        ResultStore handler = new ResultStore(queryId, activity, activity);
                        String client = Strings.getAppName().concat(" on Android");
                        // The query runs on a separate thread, so logMessage returns at once.
                        Preconditions.startThread(new DictionaryTask4(queries, handler, client, 3),
                                "Server Query Worker");
                    }
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Gives each dictionary id of the current profile a random color, each channel 0 to 255, and
     * notifies the loader once after the loop; with no current profile nothing changes.
     */
    @Override
    public void openUrl() {
        DictManActivity activity = this.activity;
        if (activity.finished) return;
        LocaleFileIndex profile = activity.getCurrentProfile();
        if (profile != null) {
            long[] dictIds = DictionaryStore.getDictionaryIds(profile.keys, profile.ids);
            for (long id : dictIds) {
                // Rechecked per id, so coloring stops if the activity finishes mid-loop, yet the
                // loader is still notified.
                if (!activity.finished) {
                    AppSettings settings = activity.app.getSettings();
                    Random rnd = activity.app.getSettings().random;
                    int red = rnd.nextInt(256);
                    int green = rnd.nextInt(256);
                    int blue = rnd.nextInt(256);
                    ColorValue color = new ColorValue();
                    color.red = red;
                    color.green = green;
                    color.blue = blue;
                    settings.setDictionaryColor(id, color);
                }
            }
            activity.app.dictionaryLoader.notifyChanged();
        }
    }

    @Override
    public void onResult(ColorValue result) {
        // reset all colors to non-null result
        DictManActivity activity = this.activity;
        // Nothing is reset here; the chosen color travels inside the ViewHelper.
        activity.app.showConfirmDialog(activity,
                new ViewHelper(18, this, result), null,
                "Are you sure you want to reset all colors to the selected one?");
    }

    public void confirmDelete(File entry) {
        // confirm folder delete
        DictManActivity activity = this.activity;
        // The entry must not be null, and its parent folder is remembered even if deletion is
        // later declined.
        activity.lastDirectory = entry.getParent();
        // For a folder named books this reads: The folder 'books' will be deleted permanently.
        String msg = (entry.isDirectory() ? "The folder" : "The file") + " '" + entry.getName() + "' will be deleted permanently.";
        activity.app.showConfirmDialog(activity,
                new ViewHelper(8, this, entry), null, msg);
    }

    @Override
    public void onDone() {
        activity.app.showToast("Fetching list from FreeDict.org...", false);
        Preconditions.startThread(new TaskRunner(6, this), "FreeDict.org API Fetcher");
    }
}
