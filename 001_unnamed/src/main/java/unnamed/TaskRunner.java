/*
 * Runs one of many small jobs chosen by taskId. Each job casts target to the type it expects, and
 * most reach an activity or application through nested owner and payload fields. The jobs cover an
 * auto-scroll frame that reposts itself, a blocking socket connect, file deletion and cache
 * cleanup, zipping a folder with progress UI, success messages, a drawer peek, a scroller fade-out
 * and a worker loop over a shared queue. Several cases chain: they post new tasks, some of them
 * new TaskRunner instances with this as target, to the main thread, an executor or a delayed post,
 * and the later case walks back through that runner.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.libs.FreeDictDictionary;

import java.io.File;
import java.io.FileFilter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Pairs a numeric job id with the object that job reads, so a runner is only valid when target has
 * the type its case casts to.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the case in run(); ids 0 to 28 have their own cases and any other value falls to the
     * default archive-browsing case.
     */
    public final int taskId;
    /**
     * Cast differently per id; several cases walk long chains of nested fields from it, so every
     * link in that chain must hold the expected type or a ClassCastException is thrown.
     */
    public final Object target;

    public TaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Runs one job and returns, except that case 25 never returns because it loops inside
     * drainQueue.
     */
    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                // One frame of the auto-scroll animation; reposts itself while running
                ScrollerTask task = (ScrollerTask) this.target;
                ScrollHost host = task.view;
                ScrollState state = task.state;
                // Once running is cleared, later frames do nothing and are no longer reposted.
                if (task.running) {
                    // The first frame resets timing, and endTime -1 keeps the time-based stop test
                    // below from firing until an end time is set elsewhere.
                    if (task.firstFrame) {
                        task.firstFrame = false;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        state.startTime = now;
                        state.endTime = -1L;
                        state.lastTime = now;
                        state.velocity = 0.5f;
                    }
                    // Stops when an end time is set and now is past endTime plus duration, or when
                    // canScroll() returns false.
                    if ((state.endTime > 0 && AnimationUtils.currentAnimationTimeMillis() > state.endTime + state.duration) || !task.canScroll()) {
                        task.running = false;
                    } else {
                        // needsCancel is cleared before the event is sent, so each request
                        // delivers exactly one cancel event to the host's onTouchEvent.
                        if (task.needsCancel) {
                            task.needsCancel = false;
                            long t = SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(t, t, 3, 0.0f, 0.0f, 0);
                            host.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // A lastTime of zero means timing was never started; then no delta is
                        // computed and this frame is not reposted.
                        if (state.lastTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float progress = state.progressAt(now);
                            long dt = now - state.lastTime;
                            state.lastTime = now;
                            // The factor -4p²+4p is 0 at progress 0 and 1 and peaks at 1 when
                            // progress is 0.5; e.g. dt 16 at progress 0.5 gives 16 × scale, and at
                            // progress 0.25 gives 16 × 0.75 × scale, truncated toward zero by the
                            // int cast.
                            int delta = (int) (dt * (-4.0f * progress * progress + 4.0f * progress) * state.scale);
                            task.list.scrollListBy(delta);
                            WeakHashMap tags = ViewCompatStore.tags;
                            // Reposting this same runner for the next animation frame is what
                            // keeps the scroll going.
                            host.postOnAnimation(this);
                        } else {
                            Log2.logError("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                return;
            }
            case 1: {
                try {
                    DictClient client = (DictClient) this.target;
                    // The Socket constructor connects at once and blocks until it succeeds or
                    // throws; on any exception client.socket is left unchanged.
                    Socket s = new Socket(client.host, client.port);
                    // The socket is published under socketLock, while the connecting flag uses the
                    // separate stateLock.
                    synchronized (client.socketLock) {
                        client.socket = s;
                    }
                } catch (Exception e) {
                } finally {
                    // Runs whether or not the connect worked, so connecting is cleared after every
                    // attempt.
                    DictClient client = (DictClient) this.target;
                    synchronized (client.stateLock) {
                        client.connecting = false;
                    }
                }
                return;
            }
            case 2: {
                DialogFragment dialog = (DialogFragment) this.target;
                // Passes the fragment its own current dialog to run its dismiss handling.
                dialog.onDismiss(dialog.getDialog());
                return;
            }
            case 3: {
                DictManActivity act = ((DictManCallbacks) ((ViewHelper) this.target).owner).activity;
                ExampleDictionary[] exampleDictionaries = DictManActivity.exampleDictionaries;
                act.deleteFile();
                return;
            }
            case 4: {
                DictManActivity act2 = ((DictionaryItemClickListener) ((MultiWrapper) this.target).value).owner.holder.activity;
                ForaApplication.showMessage(act2, null, "Success", "Upgrade will be available after restart");
                return;
            }
            case 5: {
                // Every cast in this chain must match the target's actual nesting.
                DictManActivity act3 = ((ActivityHolder) ((ViewHelper) ((DictionaryTask2) ((CompressionTask) ((DictionaryTask2) ((MultiWrapper) this.target).value).payload).payload).payload).owner).menuListener.holder.activity;
                ForaApplication.showMessage(act3, null, "Success", "Resource ZIP attached");
                return;
            }
            case 6: {
                // Fetches the list on the current thread, then hands it to the main thread wrapped
                // in a DictionaryTask2 tagged 18.
                List<FreeDictDictionary> all = FreeDictDictionary.fetchAndParseXML();
                DictManCallbacks dn = (DictManCallbacks) this.target;
                dn.activity.app.postToMain(new DictionaryTask2(this, all, 18, false));
                return;
            }
            case 7: {
                DictManActivity.loadProfileDelayed(((DictManTask) ((DictReleaseAction) this.target).owner.target).activity, null);
                return;
            }
            case 8: {
                DictionaryTask2 task = (DictionaryTask2) this.target;
                File file = (File) task.context;
                // If the delete fails, the file is registered with deleteOnExit so the JVM tries
                // again when it exits.
                if (!file.delete()) {
                    file.deleteOnExit();
                    return;
                }
                return;
            }
            case 9: {
                DictionaryTask2 task = (DictionaryTask2) this.target;
                File file2 = (File) task.context;
                if (!file2.delete()) {
                    file2.deleteOnExit();
                }
                // The counter lives on the activity; each deletion bumps it and posts a
                // DictManRunnable with id 0 to the main thread.
                DictManRunnable progressTask = (DictManRunnable) ((DictionaryTask2) task.payload).payload;
                DictManActivity activity = progressTask.activity;
                activity.progress++;
                activity.app.postToMain(new DictManRunnable(activity, 0));
                return;
            }
            case 10: {
                DictManRunnable progressTask2 = (DictManRunnable) this.target;
                DictManActivity activity = progressTask2.activity;
                // Turns the accumulated progress count into the success text.
                String text = DictManActivity.buildResultMessage(activity.progress, false);
                ForaApplication.showMessage(activity, null, "Success", text);
                return;
            }
            case 11: {
                FileStep counter = (FileStep) this.target;
                DictManActivity activity = counter.task.activity;
                // Counts each exported item, then posts a DictManRunnable with id 1 to the main
                // thread.
                activity.exportCount++;
                activity.app.postToMain(new DictManRunnable(activity, 1));
                return;
            }
            case 12: {
                DictionaryTask2 task = (DictionaryTask2) this.target;
                ImportCallback data = (ImportCallback) task.payload;
                StringBuilder sb = new StringBuilder("Exporting '");
                String title = MathUtils.concat(sb, data.name, "'");
                DictManActivity act4 = data.activity;
                // The progress UI is shown with the title before any file work begins.
                act4.app.showProgress(act4, null, title);
                act4.app.updateProgress(act4, title, -1);
                // Stays null if zipping throws or the source has no parent folder, and that null
                // is what gets posted below.
                String zipPath = null;
                try {
                    StringBuilder prefixBuilder = new StringBuilder();
                    // For example, splitMode 4 gives "005_", 8 gives "009_", 41 gives "042_" and
                    // 120 gives "121_".
                    if (data.overwrite) {
                        // Zero-padded three-digit sequence prefix
                        if (act4.splitMode < 9) {
                            prefixBuilder.append("00");
                        } else if (act4.splitMode < 99) {
                            prefixBuilder.append("0");
                        }
                        prefixBuilder.append(act4.splitMode + 1);
                        prefixBuilder.append("_");
                    }
                    // The name goes through HtmlEscaper before it becomes part of the file name.
                    prefixBuilder.append(HtmlEscaper.escape(data.name));
                    // The zip goes in data.file, with the candidate path passed through
                    // FileUtils.uniqueFile.
                    File zipFile = FileUtils.uniqueFile(new File(data.file, prefixBuilder.toString() + ".zip"));
                    // The folder zipped is the parent of task.context, and that folder's own name
                    // is also passed to zipFolder.
                    File root = ((File) task.context).getParentFile();
                    if (root != null) {
                        DictionaryBase.zipFolder(root, zipFile, root.getName(), new FileKindFilter(7), new FileKindFilter(2));
                        // Only set after zipFolder returns without throwing.
                        zipPath = zipFile.getAbsolutePath();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Progress is hidden on every path, including when zipping throws.
                    act4.app.hideProgress(act4);
                }
                // When showProgress is false, the resulting path goes to the main thread in a
                // DictionaryTask2 tagged 24.
                if (!data.showProgress) {
                    act4.app.postToMain(new DictionaryTask2(this, zipPath, 24, false));
                }
                // onDone runs on this thread after that post, whether or not the zip was made.
                Runnable onDone = data.onDone;
                if (onDone != null) {
                    onDone.run();
                    return;
                }
                return;
            }
            case 13: {
                DictionaryTask5 dt4 = (DictionaryTask5) this.target;
                DictManActivity act5 = (DictManActivity) dt4.activity;
                StringBuilder sb2 = new StringBuilder("Successfully imported dictionary");
                // A non-null string stored in dt4.interpolator is appended after a colon and
                // newline; null leaves the bare sentence.
                String str = (String) dt4.interpolator;
                if (str != null) {
                    sb2.append(":\n");
                    sb2.append(str);
                }
                String sb3 = sb2.toString();
                ForaApplication.showMessage(act5, null, "Success", sb3);
                return;
            }
            case 14: {
                // Target is the runner posted by case 15, whose own target is the DictManTask2
                // that case 15 received.
                DictManActivity hunspellActivity = (DictManActivity) ((ViewHelper) ((DictManTask2) ((TaskRunner) this.target).target).holder.owner).owner;
                ExampleDictionary[] exampleDictionaries = DictManActivity.exampleDictionaries;
                hunspellActivity.showHunspellDictionaries();
                return;
            }
            case 15: {
                ViewHelper holder = ((DictManTask2) this.target).holder;
                DictionaryStore store = ((DictManActivity) ((ViewHelper) holder.owner).owner).app.dictionaryLoader;
                // Work goes to the store's executor as TaskRunnable id 7, and the toast follows at
                // once without waiting for it.
                DictionaryStore.executor.post(new TaskRunnable(store, 7));
                ((DictManActivity) ((ViewHelper) holder.owner).owner).app.showToast("Deleted Hunspell dictionary.", false);
                ((DictManActivity) ((ViewHelper) holder.owner).owner).app.postDelayed(2000L, new TaskRunner(14, this));
                return;
            }
            case 16: {
                DictManActivity act6 = ((DictManCallbacks) this.target).activity;
                // Nothing happens once the activity is finished or has no current profile; an
                // empty sources array only shows a toast.
                if (!act6.finished) {
                    LocaleFileIndex profile = act6.getCurrentProfile();
                    if (profile != null) {
                        String[] sources = profile.sources;
                        if (sources.length > 0) {
                            // The dialog listener carries id 17, this runner and the profile.
                            ViewHelper listener = new ViewHelper(17, this, profile);
                            ForaApplication.showMultiChoiceDialog(act6, listener, "Add to Profile", sources, false);
                            return;
                        }
                        act6.app.showToast("No more dictionaries", false);
                        return;
                    }
                    return;
                }
                return;
            }
            case 17: {
                // Target is the runner made in case 18, whose target is the CompressionTask case
                // 18 received; both cases walk the same payload chain from it.
                CompressionTask result = (CompressionTask) ((TaskRunner) this.target).target;
                File localeFile = (File) ((DictionaryTask2) ((ViewHelper) ((CompressionTask) result.payload).payload).owner).payload;
                // The size is measured on this thread and posted in a CompressionTask with id 2
                // before the loader refresh is called.
                long size = FileUtils.fileSize(localeFile);
                ForaApplication app7 = ((DictManActivity) ((ReflectiveBridge) ((DictionaryTask2) ((ViewHelper) ((CompressionTask) result.payload).payload).owner).context).target).app;
                app7.postToMain(new CompressionTask(this, size, 2));
                ((DictManActivity) ((ReflectiveBridge) ((DictionaryTask2) ((ViewHelper) ((CompressionTask) result.payload).payload).owner).context).target).app.dictionaryLoader.refresh();
                return;
            }
            case 18: {
                ForaApplication app8 = ((DictManActivity) ((ReflectiveBridge) ((DictionaryTask2) ((ViewHelper) ((CompressionTask) ((CompressionTask) this.target).payload).payload).owner).context).target).app;
                // Gives loadAsync a case 17 runner whose target is this runner, which is the shape
                // case 17 casts to.
                app8.dictionaryLoader.loadAsync(new TaskRunner(17, this));
                return;
            }
            case 19: {
                ProgressListener listener2 = (ProgressListener) this.target;
                // Forwards the listener's activity, merge flag and runner to processDictZipQueue.
                DictManActivity.processDictZipQueue((DictManActivity) listener2.activity, listener2.merge, (TaskRunner) listener2.runner);
                return;
            }
            case 20: {
                DictManActivity act7 = (DictManActivity) ((FileActionListener2) ((MultiWrapper) ((ViewHelper) ((MultiWrapper) this.target).value).owner).value).host.owner;
                ForaApplication.showMessage(act7, null, "Success", "Splitting was successful");
                return;
            }
            case 21: {
                DictManActivity act8 = (DictManActivity) ((FileActionListener2) ((MultiWrapper) ((ViewHelper) ((MultiWrapper) this.target).value).owner).value).host.owner;
                ForaApplication.showMessage(act8, null, "Success", "Splitting the XML file was successful");
                return;
            }
            case 22: {
                try {
                    File cacheDir = (File) this.target;
                    // listFiles returns null when cacheDir cannot be listed, and that is treated
                    // like an empty list.
                    File[] dirs = cacheDir.listFiles(new FileKindFilter(5));
                    if (dirs != null && dirs.length != 0) {
                        for (File sub : dirs) {
                            File resCache = new File(sub, "res_cache");
                            // Only subfolders holding a res_cache directory are touched, and only
                            // that directory is removed.
                            if (resCache.isDirectory()) {
                                DictionaryStore.deleteRecursive(resCache);
                            }
                        }
                        return;
                    }
                    return;
                } catch (Throwable t2) {
                    System.err.println(t2.toString());
                    return;
                }
            }
            case 23: {
                // Peek the drawer on the edge being touched
                androidx.drawerlayout.widget.a drawerState = (androidx.drawerlayout.widget.a) this.target;
                DrawerLayout drawerLayout = drawerState.f;
                // leftEdge is true only when edgeFlags is exactly 3; any other value selects
                // drawer 5 instead.
                boolean leftEdge = true;
                int edge = drawerState.d.getEdgeSize();
                int edgeFlags = drawerState.c;
                if (edgeFlags != 3) {
                    leftEdge = false;
                }
                View drawerView = leftEdge ? drawerState.findDrawer(3) : drawerState.findDrawer(5);
                // Example: edge 20 and a drawer 300 wide on the left give -280; on the right, a
                // layout 1080 wide gives 1060; with no left drawer the offset is just edge.
                int targetOffset2 = leftEdge ? edge + (drawerView != null ? -drawerView.getWidth() : 0) : (drawerLayout.getWidth() - edge) + 0;
                // Moves a drawer only when it sits further out than that offset and
                // getDrawerLockMode returns 0, so a drawer already showing more is not pulled
                // back.
                if (drawerView != null && ((leftEdge && drawerView.getLeft() < targetOffset2) || (!leftEdge && drawerView.getLeft() > targetOffset2)))
                    if (drawerLayout.getDrawerLockMode(drawerView) == 0) {
                        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                        drawerState.d.smoothSlideViewTo(drawerView, targetOffset2, drawerView.getTop());
                        drawerState.setPeeking(lp);
                        drawerLayout.invalidate();
                        // Closes the drawer on the opposite side, if one exists.
                        View currentDrawer = drawerState.findDrawer(edgeFlags == 3 ? 5 : 3);
                        if (currentDrawer != null)
                            drawerLayout.closeDrawer(currentDrawer);
                        // Action 3 is ACTION_CANCEL, and it goes to every child. After that,
                        // drawerState.s is set, so later passes send no further cancel.
                        if (!drawerState.s) {
                            long t = SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(t, t, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                drawerLayout.getChildAt(i).dispatchTouchEvent(cancel);
                            }
                            cancel.recycle();
                            drawerState.s = true;
                        }
                    }
                return;
            }
            case 24: {
                ScrollHost host2 = (ScrollHost) this.target;
                // pendingState is cleared before drawableStateChanged runs, so the refresh no
                // longer sees it.
                host2.pendingState = null;
                host2.drawableStateChanged();
                return;
            }
            case 25: {
                drainQueue();
                return;
            }
            case 26: {
                FastScroller scroller = (FastScroller) this.target;
                ValueAnimator anim = scroller.fadeAnimator;
                int state2 = scroller.animationState;
                // State 1 has an animation in flight that is cancelled first, state 2 fades from
                // where it is, and any other state leaves the animator untouched.
                if (state2 != 1) {
                    if (state2 != 2) {
                        return;
                    }
                } else {
                    anim.cancel();
                }
                // Marks state 3 and fades from the current animated value to 0 over 500 ms;
                // getAnimatedValue must already hold a Float.
                scroller.animationState = 3;
                anim.setFloatValues(((Float) anim.getAnimatedValue()).floatValue(), 0.0f);
                anim.setDuration(500L);
                anim.start();
                return;
            }
            case 27: {
                DelayedTask delayedTask = (DelayedTask) this.target;
                ((ForaApplication) delayedTask.app).postDeferredTask(delayedTask.payload);
                return;
            }
            case 28: {
                BackgroundTask exportTask = (BackgroundTask) this.target;
                ViewHelper helper = (ViewHelper) exportTask.owner;
                Activity act9 = (Activity) helper.data;
                // The message text ends with the absolute path of the exported file.
                String text2 = "Exported to file:\n" + ((File) exportTask.extra3).getAbsolutePath();
                ForaApplication.showMessage(act9, null, "Success", text2);
                return;
            }
            default: {
                // Every id not matched above lands here, so its target must be an
                // ArchiveBrowseTask.
                ArchiveBrowseTask archiveBrowseTask = (ArchiveBrowseTask) this.target;
                ForaApplication appArchive = (ForaApplication) archiveBrowseTask.owner;
                // Opens the application's file browser at its external directory, using the task's
                // callback and filter.
                appArchive.browseFiles((Activity) archiveBrowseTask.target, (FileCallback) archiveBrowseTask.label, appArchive.getExternalDir(), (FileFilter) archiveBrowseTask.listener);
                return;
            }
        }
    }

    // Runs queued tasks forever, waiting while the queue is empty
    private final void drainQueue() {
        // The head is taken under the list's monitor but run outside it, so other threads can add
        // work while a task runs; removing index 0 keeps first-in, first-out order.
        while (true) {
            Runnable task = null;
            synchronized ((ArrayList) ((ChoiceListener) this.target).queue) {
                if (((ArrayList) ((ChoiceListener) this.target).queue).size() != 0) {
                    task = (Runnable) ((ArrayList) ((ChoiceListener) this.target).queue).get(0);
                    ((ArrayList) ((ChoiceListener) this.target).queue).remove(0);
                }
            }
            if (task != null) {
                try {
                    task.run();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            synchronized ((ArrayList) ((ChoiceListener) this.target).queue) {
                // Emptiness is checked again under the lock, so work added during the last run is
                // taken without waiting; producers must notify on this same list to wake the loop.
                if (((ArrayList) ((ChoiceListener) this.target).queue).size() == 0) {
                    try {
                        ((ArrayList) ((ChoiceListener) this.target).queue).wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
