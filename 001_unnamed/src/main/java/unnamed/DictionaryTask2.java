/*
 * Runs one of many small UI and background steps of a dictionary manager, chosen by taskId, with
 * two untyped slots, context and payload, that each branch casts to the types it expects. Whoever
 * creates the task must therefore pair the code with matching objects, or the casts in run() throw
 * ClassCastException. Many branches hand work onward by wrapping this task in a callback
 * (MultiWrapper, ViewHelper, TaskRunner, CompressionTask, DictionaryTask4). A later task then
 * walks back through those payload chains to reach the DictManActivity and its ForaApplication.
 * Longer jobs open a random token with postDelayedTask before starting and close it with
 * postDeferredTask when done, run heavy work through dictionaryLoader.execute, and return results
 * to the UI through postToMain.
 */
package unnamed;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class DictionaryTask2 implements Runnable {

    /**
     * Selects the branch in run() and toString(); 0 to 28 have their own cases, and any other
     * value, negative ones included, takes the default compress/decompress branch in run() and the
     * plain Object description in toString().
     */
    public final int taskId;
    /**
     * Meaning depends on taskId: a Future for code 0, a MenuPopupHelper for code 1, an Application
     * for code 3, a File for several install branches, a message String for the dialog branches,
     * or a ReflectiveBridge for the default branch.
     */
    public final Object context;
    /**
     * Usually the owner object from which the branch reaches the activity, a callback or an outer
     * task; for code 2 it is the value stored, for code 5 the Typeface, and for the default branch
     * the directory to scan.
     */
    public final Object payload;

    /**
     * Stores the three values as given, in the order id, context, payload.
     */
    public DictionaryTask2(int taskId, Object context, Object payload) {
        super();
        this.taskId = taskId;
        this.context = context;
        this.payload = payload;

    }

    /**
     * Same fields with the arguments in another order, payload first and id third; code 22 uses
     * this form to post code 21 with itself as payload and the extracted file as context.
     */
    public DictionaryTask2(Object payload, Object context, int taskId, boolean useContext) {
        super();

        this.taskId = taskId;
        this.context = context;
        this.payload = payload;

    }

    @Override
    public void run() {
        // Every case ends in a return, so no branch falls through into the next.
        switch (taskId) {

            // code 0: deliver the value of a completed future to its task
            case 0: {
                // The future must already be complete; if it is not, the IllegalStateException
                // thrown below is caught by the general handler and reported through task.onError
                // instead of escaping.
                Future future = (Future) context;
                SafeCopyVisitor task = (SafeCopyVisitor) payload;

                // Fast path: when the future can report its failure directly, that failure goes to
                // onError and get() is never called.
                if (future instanceof FlagsHolder) {
                    Throwable error = ((FlagsHolder) future).tryGetFailure();

                    if (error != null) {
                        task.onError(error);
                        return;
                    }
                }

                Object result;
                {
                    // get() on a finished future does not block, but an interrupt can still make
                    // it throw; the loop retries and re-sets the thread's interrupt flag
                    // afterwards, on both success and failure, so the caller's interrupt is kept
                    // rather than lost.
                    boolean interrupted = false;
                    try {
                        if (!future.isDone()) {
                            throw new IllegalStateException(String.format("Future was expected to be done: %s", future));
                        }
                        while (true) {
                            try {
                                result = future.get();
                            } catch (InterruptedException e) {
                                interrupted = true;
                                continue;
                            } catch (Throwable e) {
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                                throw e;
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            break;
                        }
                    } catch (ExecutionException e) {
                        // ExecutionException is unwrapped so onError receives the failure the
                        // computation itself threw, not the wrapper.
                        task.onError(e.getCause());
                        return;
                    } catch (Throwable e) {
                        task.onError(e);
                        return;
                    }
                }
                Integer value = (Integer) result;

                // A positive result is treated as an override: for example 3 becomes
                // BillingResults.create(3, …), which is logged with the fixed code 93 and
                // task.count and then passed to task.root; zero or a negative value runs
                // task.current instead.
                if (value > 0) {
                    BillingConnection mgr = (BillingConnection) task.target;
                    int id = task.count;
                    int val = value;
                    BillingResult entry = BillingResults.create(val, "Billing override value was set by a license tester.");
                    mgr.logResult(93, id, entry);
                    ((ResultConsumer) task.root).accept(entry);
                } else {
                    // no override value set
                    ((Runnable) task.current).run();
                }

                return;
            }

            // code 1: show the overflow popup once the menu view is attached
            case 1: {
                // Code 1: the menu's mode is switched first, then the popup is shown only when the
                // anchor view is attached to a window, that is, when it has a window token.
                androidx.appcompat.widget.a menuBar =
                        (androidx.appcompat.widget.a) payload;

                MenuPopupHelper popup = (MenuPopupHelper) context;

                MenuBuilder menu = menuBar.e;
                if (menu != null) {
                    MenuBuilder cb = menu; // changeMenuMode tells the menu's callback, if it has one
                    if (cb != null) {
                        cb.changeMenuMode();
                    }
                }

                View anchor = (View) menuBar.j;
                if (anchor != null
                        && anchor.getWindowToken() != null) {

                    if (popup.tryShow()) {
                        // The popup is recorded in u only after it is actually shown, so u never
                        // holds a popup that failed to display.
                        menuBar.u = popup;
                    } else {
                        // tryShow fails only for a popup without an anchor, which is not showing,
                        // so this offset 0,0 fallback does not show it.
                        if (popup.isShowing()) {
                            popup.show(0, 0);
                            menuBar.u = popup;
                        }
                    }
                }

                // w is cleared on every path, whether or not the popup appeared, so this pending
                // step is not run again.
                menuBar.w = null;
                return;
            }

            // code 2: store the value in the activity tracker
            case 2: {
                // Code 2 just stores the payload in the tracker's activity field; no check on its
                // type is made here.
                ActivityTracker processor = (ActivityTracker) context;
                processor.activity = payload;
                return;
            }

            // code 3: unregister the lifecycle callbacks from the application
            case 3: {
                Application app = (Application) context;
                ActivityTracker listener = (ActivityTracker) payload;
                // Code 3 removes the tracker from the application's lifecycle callbacks, so it
                // gets no further activity events after this runs.
                app.unregisterActivityLifecycleCallbacks(listener);
                return;
            }

            // code 4: Reflection handler with exception filtering
            case 4: {
                Object obj = payload;
                Object activity = context;
                try {
                    // The newer method, which takes a reason string, is preferred when present;
                    // otherwise the three-argument performStop form is called with the same
                    // activity, token and false flag.
                    Method method = ActivityStopper.performStopWithReason;
                    if (method != null) {
                        method.invoke(activity, obj, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityStopper.performStop.invoke(activity, obj, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only an exception of exactly the RuntimeException class whose message starts
                    // with "Unable to stop" is rethrown; subclasses and other messages are
                    // swallowed. Errors thrown inside the invoked method arrive wrapped in
                    // InvocationTargetException, which falls to the logging branch below.
                    if (e.getClass() == RuntimeException.class
                            && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }

            // code 5: pass the loaded typeface to the callback
            case 5: {
                // Code 5: context is a Holder whose callback receives the Typeface carried in
                // payload.
                TypefaceCallback callback = (TypefaceCallback) ((Holder) context).callback;
                Typeface font = (Typeface) this.payload;
                callback.onTypeface(font);
                return;
            }

            // code 6: rebuild the dictionary manager screen for the given
            // profile: a list of its dictionaries or an empty state with an
            // "Import" button, followed by a profile spinner
            case 6: {
                {
                    // Code 6 rebuilds the screen only for a live DictManActivity; when it is
                    // missing or finished, nothing is built and no token is opened.
                    DictionaryStore module = (DictionaryStore) payload;
                    DictManActivity screen = module.application.dictManActivity;

                    if (screen == null || screen.finished) {
                        screen = null;
                    }
                    if (screen != null) {
                        LocaleFileIndex profileView = (LocaleFileIndex) context;
                        // The profile is written under profileLock, then read back through
                        // getCurrentProfile, so the view is built from whatever the getter
                        // returns, which may be null and leads to the loading layout.
                        synchronized (screen.profileLock) {
                            screen.currentProfile = profileView;
                        }

                        ForaApplication app = screen.app;
                        // The random token opened here is closed by postDeferredTask at the end of
                        // both the list branch and the loading branch, so the two calls stay
                        // paired.
                        long entryToken = app.getSettings().random.nextLong();
                        app.postDelayedTask(entryToken);

                        LocaleFileIndex index = screen.getCurrentProfile();
                        if (index != null) {
                            LinearLayout contentContainer = new LinearLayout(screen);
                            contentContainer.setOrientation(LinearLayout.VERTICAL);
                            // The number of keys in the profile decides between the dictionary
                            // list and the empty state; a profile with no keys shows the Import
                            // button.
                            int count = index.keys.length;
                            if (count > 0) {
                                ListView listView = new ListView(screen);
                                listView.setDividerHeight(0);
                                AppSettings st = screen.app.getSettings();

                                // The adapter gets the activity, the settings and the profile
                                // index through fields rather than the constructor, so all three
                                // must be set before setAdapter.
                                DictListAdapter adapter = new DictListAdapter(0);
                                adapter.activity = screen;
                                adapter.data = st;
                                adapter.extra = index;
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new DictItemClickListener(screen, index, listView));
                                listView.setOnItemLongClickListener(new HostActivityHolder(screen, index, 0));

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Weight 1 lets the list take all leftover height while the bottom
                                // control row, weight 0, keeps its natural height below it.
                                lp.weight = 1.0f;

                                contentContainer.addView(listView, lp);

                                // -1 means no saved scroll position; otherwise the list is
                                // restored to the saved item with pendingCount as its offset from
                                // the top, and any exception from that call is ignored so a stale
                                // position cannot stop the screen from being shown.
                                int savedIndex = screen.selectedIndex;
                                if (savedIndex != -1) {
                                    try {
                                        listView.setSelectionFromTop(savedIndex, screen.pendingCount);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                // Empty state
                                RelativeLayout wrapper = new RelativeLayout(screen);
                                // The empty-state block is wrapped in a RelativeLayout so
                                // CENTER_IN_PARENT can center it both ways inside the weighted
                                // area.
                                LinearLayout emptyLayout = new LinearLayout(screen);
                                emptyLayout.setOrientation(LinearLayout.VERTICAL);

                                TextView emptyText = new TextView(screen);
                                emptyText.setText("No dictionaries in profile.");
                                emptyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp1.gravity = Gravity.CENTER;
                                emptyLayout.addView(emptyText, lp1);

                                TextView preText = new TextView(screen);
                                preText.setText("");
                                preText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp2.gravity = Gravity.CENTER;
                                emptyLayout.addView(preText, lp2);

                                Button importBtn = new Button(screen);
                                importBtn.setText("Import...");
                                importBtn.setGravity(Gravity.CENTER);
                                // ActionClickListener kind 2 handles the Import button for this
                                // screen.
                                importBtn.setOnClickListener(new ActionClickListener(2, screen));
                                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp3.gravity = Gravity.CENTER;
                                emptyLayout.addView(importBtn, lp3);

                                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                wrapper.addView(emptyLayout, rlp);

                                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp4.weight = 1.0f;
                                contentContainer.addView(wrapper, lp4);
                            }

                            // Bottom row
                            LinearLayout controlRow = new LinearLayout(screen);
                            controlRow.setOrientation(LinearLayout.HORIZONTAL);
                            Spinner spinner = new Spinner(screen);
                            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lp5.weight = 1.0f;
                            lp5.gravity = Gravity.CENTER;
                            controlRow.addView(spinner, lp5);

                            String[] descriptions = index.descriptions;
                            // The spinner lists the profile's descriptions, and index.count is
                            // used as the preselected position, so it must fall within that array.
                            StringSpinnerAdapter spAdapter = new StringSpinnerAdapter(screen, descriptions);
                            spinner.setAdapter(spAdapter);
                            spinner.setSelection(index.count);
                            // The listener is attached after setSelection, in the order shown
                            // here.
                            spinner.setOnItemSelectedListener(new DictSpinnerListener(screen, index));
                            LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp6.weight = 0.0f;
                            contentContainer.addView(controlRow, lp6);
                            screen.setContentView(contentContainer);
                            // The theme helper runs after setContentView so it applies to the view
                            // just installed.
                            ActivityThemeHelper.apply(screen, false);
                        } else {
                            // profile not available yet
                            screen.setContentView(LayoutResources.loading);
                            ActivityThemeHelper.apply(screen, false);
                        }
                        // Closes the token opened at the start of this branch, after the new
                        // content is in place.
                        app.postDeferredTask(entryToken);
                    }
                    return;
                }
            }

            // code 7: replace the current state and refresh the active
            // dictionary when its mode changed
            case 7: {
                // Code 7: the old mode is read before currentPurchase is replaced, because
                // afterwards only the new entry is reachable.
                ForaApplication app =
                        ((DictionaryStore) this.payload).application;
                EntryInfo newEntry = (EntryInfo) context;
                int oldMode =
                        app.currentPurchase.mode;

                app.currentPurchase = newEntry;

                EntryInfo entry =
                        app.currentPurchase;

                // Suggestions are cleared only when the mode actually changes: going from mode 1
                // to 1 leaves them, going from 1 to 2 clears them, and nothing happens when no
                // dictionary is active.
                if (oldMode != entry.mode) {
                    ForaDictionary dictionary =
                            app.getActiveDictionary();

                    if (dictionary != null) {
                        dictionary.clearSuggestions();
                    }
                }
                return;
            }

            // code 8: install the chosen file on the UI thread
            case 8: {
                // Code 8: the owner activity and callbacks are taken from the DictionaryTask4
                // reached through the FragmentHost, then passed on with the file's absolute path.
                DictionaryTask4 listener =
                        (DictionaryTask4) ((FragmentHost) payload).host;

                DictManActivity activity =
                        (DictManActivity) listener.owner;

                DictManCallbacks callbacks =
                        (DictManCallbacks) listener.extra;

                File tmpFile = (File) context;
                String path = tmpFile.getAbsolutePath();

                ForaApplication app = activity.app;

                // The install is handed to a new DictionaryTask4 of kind 1 on the main thread
                // instead of being run here.
                app.postToMain(
                        new DictionaryTask4(
                                activity,
                                path,
                                callbacks,
                                1
                        )
                );

                return;
            }

            // code 9: Show About Dictionary info dialog
            case 9: {
                ActivityHolder holder = (ActivityHolder) payload;
                DictManActivity activity = holder.menuListener.holder.activity;
                // Code 9 skips the dialog when the activity has already finished; the message text
                // comes from context and the title is fixed.
                if (!activity.finished) {
                    ForaApplication app = activity.app;
                    String msg = (String) context;

                    app.getClass();
                    ForaApplication.showMessage(
                            activity,
                            null,
                            "About Dictionary",
                            msg
                    );
                }
                return;
            }

            // code 10: Show About Server info dialog
            case 10: {
                ActivityHolder holder10 = (ActivityHolder) this.payload;
                DictManActivity activity10 = holder10.menuListener.holder.activity;
                ForaApplication app10;
                // Code 10 follows the same path as code 9 with the "About Server" title, again
                // only for an unfinished activity.
                if (!activity10.finished) {
                    app10 = activity10.app;
                    String msg10 = (String) this.context;

                    app10.getClass();
                    ForaApplication.showMessage(
                            activity10,
                            null,
                            "About Server",
                            msg10
                    );
                }
                return;
            }

            // code 11: Show Failure dialog with the given message
            case 11: {
                // Code 11 reaches the activity through the listener held in the MultiWrapper and
                // shows the context string under a "Failure" title.
                DictionaryItemClickListener listener11 =
                        (DictionaryItemClickListener) ((MultiWrapper) this.payload).value;

                DictManActivity activity11 =
                        listener11.owner.holder.activity;

                ForaApplication app11 = activity11.app;
                String msg11 = (String) this.context;

                app11.getClass();
                ForaApplication.showMessage(
                        activity11,
                        null,
                        "Failure",
                        msg11
                );

                return;
            }

            // code 12: Show Failure dialog with the given message
            case 12: {
                // Code 12 walks back through the wrapper, the outer task's CompressionTask and
                // that task's ViewHelper owner, the same owner path code 14 uses, to find the
                // activity for the failure dialog.
                DictionaryTask2 outerTask =
                        (DictionaryTask2) ((MultiWrapper) this.payload).value;

                DictionaryTask2 bTask =
                        (DictionaryTask2)
                                ((CompressionTask) outerTask.payload).payload;

                DictManActivity activityA =
                        ((ActivityHolder) ((ViewHelper) bTask.payload).owner).menuListener
                                .holder
                                .activity;

                ForaApplication appA = activityA.app;
                String msgA = (String) this.context;

                appA.getClass();
                ForaApplication.showMessage(
                        activityA,
                        null,
                        "Failure",
                        msgA
                );

                return;
            }

            // code 13: index the chosen ZIP on a background thread
            case 13: {
                // Code 13: the callback wraps this task as MultiWrapper kind 15, and the indexing
                // runs as MessageTask kind 16 on a new thread named "Zip Indexer" instead of on
                // the caller's thread.
                File file = (File) context;

                MultiWrapper callback = new MultiWrapper(
                        15,
                        this
                );

                Object b = ZipIndex.cancelLock;

                String path = file.getAbsolutePath();
                File dir = new File(path);

                MessageTask task =
                        new MessageTask(
                                callback,
                                dir,
                                16,
                                false
                        );

                Preconditions.startThread(task, "Zip Indexer");
                return;
            }

            // code 14: attach the chosen ZIP on the loader thread
            case 14: {
                // Code 14 opens a token, shows an "Attaching" progress dialog, and queues a mode 0
                // CompressionTask on the loader that carries both this task and the token for
                // later steps.
                ActivityHolder h14 =
                        (ActivityHolder) ((ViewHelper) this.payload).owner;

                DictManActivity current = h14.menuListener.holder.activity;
                ForaApplication app = current.app;
                long token = app.getSettings().random.nextLong();
                app.postDelayedTask(token);
                DictManActivity activity14 = h14.menuListener.holder.activity;
                activity14.app.showProgress(activity14, null, "Attaching");
                activity14.app.dictionaryLoader.execute(new CompressionTask(this, token, 0));
                return;
            }

            // code 15: list the attached ZIPs of a directory
            case 15: {
                // Code 15: listFiles returns null when the directory cannot be read or is not a
                // directory, and then this branch returns silently; an empty result shows a toast
                // instead.
                File dir = (File) context;
                {
                    DictionaryMenuListener listener =
                            ((ActivityHolder) this.payload).menuListener;

                    File[] zips =
                            dir.listFiles(new FileKindFilter(0));

                    if (zips != null) {
                        if (zips.length != 0) {
                            // Names are built in the same order as the files, so the position
                            // chosen in the list maps straight to zips through the ViewHelper kind
                            // 12 callback that holds the array.
                            String[] names = new String[zips.length];

                            for (int i = 0; i < names.length; i++) {
                                names[i] = zips[i].getName();
                            }

                            DictManActivity activity15 = listener.holder.activity;

                            ForaApplication app = activity15.app;
                            ViewHelper callback = new ViewHelper(
                                    12,
                                    this,
                                    zips
                            );

                            app.getClass();
                            ForaApplication.showChoiceList(
                                    activity15,
                                    callback,
                                    "Resource ZIPs",
                                    names
                            );
                        } else {
                            listener.holder.activity.app.showToast(
                                    "No attached ZIPs",
                                    false
                            );
                        }
                    }
                    return;
                }
            }

            // code 16: show how much memory the dictionary uses
            case 16: {
                // Code 16 reports the size for the chain built by code 17: the CompressionTask's
                // payload is that task, whose ActivityHolder leads to the activity.
                CompressionTask inner =
                        (CompressionTask) this.payload;
                DictionaryTask2 outerB = (DictionaryTask2) inner.payload;
                DictManActivity activity16 =
                        ((ActivityHolder) outerB.payload).menuListener.holder.activity;
                ForaApplication app = activity16.app;
                String size =
                        "" + (String) this.context;

                // For example a context of "2 MB" gives "This dictionary uses 2 MB of memory on
                // device".
                String text = "This dictionary uses " + (String) this.context + " of memory on device";
                app.getClass();
                ForaApplication.showMessage(
                        activity16,
                        null,
                        "Size",
                        text
                );

                ((ActivityHolder) outerB.payload)
                        .menuListener
                        .holder
                        .activity
                        .app
                        .postDeferredTask(inner.size);

                return;
            }

            // code 17: run CompressionTask (mode 1) on the loader thread
            case 17: {
                // Code 17 opens a token, then queues a mode 1 CompressionTask carrying this task
                // and the token on the loader.
                DictionaryMenuListener menuListener =
                        ((ActivityHolder) this.payload).menuListener;

                ForaApplication appRef =
                        menuListener.holder.activity.app;

                long refValue =
                        appRef.getSettings().random.nextLong();

                appRef.postDelayedTask(refValue);
                menuListener.holder.activity.app.dictionaryLoader.execute(
                        new CompressionTask(
                                this,
                                refValue,
                                1
                        )
                );

                return;
            }

            // code 18: store the fetched dictionary list and show it
            case 18: {
                DictManCallbacks helper =
                        (DictManCallbacks) ((TaskRunner) this.payload).target;

                List list =
                        (List) this.context;
                // Code 18: a null list means the fetch failed and only a toast is shown; otherwise
                // the list is stored on the activity before the profile is reloaded with no
                // selected entry.
                if (list != null) {
                    helper.activity.dictionaryList = list;
                    DictManActivity.loadProfileDelayed(
                            helper.activity,
                            null
                    );
                } else {
                    helper.activity.app.showToast(
                            "Failed to fetch list.",
                            false
                    );
                }
                return;
            }

            // code 19: show the dictionary list for the chosen value
            case 19: {
                // Code 19 reloads the profile for the chosen string, reaching the activity through
                // the DialogClickListener2 held in the MultiWrapper.
                DictManActivity activity =
                        ((DialogClickListener2) ((MultiWrapper) this.payload).value).task.activity;

                String entry =
                        (String) this.context;

                DictManActivity.loadProfileDelayed(
                        activity,
                        entry
                );

                return;
            }

            // code 20: install the chosen file
            case 20: {
                // Code 20 indexes a user-chosen file with no title and false as the last flag,
                // reporting to a TaskRunner of kind 8 that wraps this task.
                DictManActivity handler = ((DictManTask) this.payload).activity;
                File file = (File) this.context;

                TaskRunner listener = new TaskRunner(
                        8,
                        this
                );

                DictManActivity.indexDictionary(
                        handler,
                        file,
                        listener,
                        null,
                        false
                );

                return;
            }

            // code 21: install the dictionary extracted from the assets
            case 21: {
                // Code 21's payload is the code 22 task that extracted the file, so its context,
                // the ExampleDictionary, supplies the title, and true is passed as the last flag.
                DictionaryTask2 outer = (DictionaryTask2) this.payload;
                DictManActivity activity = ((DictManRunnable) outer.payload).activity;

                File file = (File) this.context;

                ExampleDictionary data =
                        (ExampleDictionary) outer.context;

                TaskRunner listener = new TaskRunner(
                        9,
                        this
                );

                DictManActivity.indexDictionary(
                        activity,
                        file,
                        listener,
                        data.title,
                        true
                );

                return;
            }

            // code 22: extract a bundled dictionary from the assets, then install it
            case 22: {
                DictManRunnable task =
                        (DictManRunnable) this.payload;

                DictManActivity activity =
                        task.activity;

                String dir =
                        activity.app.dictionaryLoader.directory;

                // The random prefix keeps temporary names apart: 123 and "x.dict" give
                // "123.x.dict". Math.abs of Integer.MIN_VALUE stays negative, so in that one case
                // the name starts with "-".
                int rand =
                        Math.abs(activity.app.getSettings().random.nextInt());

                ExampleDictionary entry =
                        (ExampleDictionary) this.context;

                String tmpName = rand + "." + entry.fileName;
                File tmpFile = new File(dir, tmpName);

                ForaApplication app =
                        activity.app;

                // The progress dialog is shown before the copy and hidden after it whether the
                // copy succeeded or not.
                app.showProgress(activity, null, "Extracting");
                activity.app.updateProgress(
                        activity,
                        "Extracting",
                        -1
                );

                boolean ok = false;

                try {
                    // Reads the bundled asset under the "dict/" folder and writes it to the
                    // temporary file; any exception is printed and leaves ok false.
                    org.apache.commons.io.FileUtils.copyInputStreamToFile(
                            activity.app.getAssets().open("dict/".concat(entry.fileName)),
                            tmpFile
                    );
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.app.hideProgress(activity);

                if (ok) {
                    // On success, code 21 is posted with this task as payload and the file as
                    // context, using the payload-first constructor.
                    activity.app.postToMain(
                            new DictionaryTask2(
                                    this,
                                    tmpFile,
                                    21,
                                    false
                            )
                    );
                } else {
                    // On failure, DictManRunnable kind 0 is posted instead: the next example.
                    activity.app.postToMain(
                            new DictManRunnable(activity, 0)
                    );
                }
                return;
            }

            // code 23: find the files belonging to the chosen file and offer them
            case 23: {
                // Code 23 finds the files grouped with the chosen one, sorts them, and posts a
                // DictionaryTask4 of kind 2 to the main thread so the user can pick from them.
                DictManCallbacks callback =
                        (DictManCallbacks) this.payload;

                DictManActivity activity =
                        callback.activity;

                File file =
                        (File) this.context;

                ForaApplication app =
                        activity.app;

                app.showProgress(
                        activity,
                        null,
                        "Analyzing..."
                );

                FileFinder finder = new FileFinder();
                TagReplacer filter = new TagReplacer(6);

                File[] group =
                        finder.find(file, filter);

                // The names are built only after sorting, so names[i] and group[i] refer to the
                // same file when DictionaryTask4 receives both arrays.
                Arrays.sort(group, new MultiComparator(3));
                String[] names = new String[group.length];

                for (int i = 0; i < names.length; i++) {
                    names[i] = group[i].getName();
                }

                ForaApplication app2 =
                        activity.app;
                app2.hideProgress(activity);
                DictionaryTask4 listener =
                        new DictionaryTask4(
                                this,
                                names,
                                group,
                                2
                        );
                app2.postToMain(listener);

                return;
            }

            // code 24: Report archive creation outcome to user
            case 24: {
                // Code 24 reports the export started by code 25: the TaskRunner's target is that
                // task, whose ImportCallback payload leads to the activity.
                TaskRunner helper =
                        (TaskRunner) this.payload;

                DictionaryTask2 outer =
                        (DictionaryTask2) helper.target;

                String path =
                        (String) this.context;
                ImportCallback callback =
                        (ImportCallback) outer.payload;
                DictManActivity activity = callback.activity;
                ForaApplication app = activity.app;
                String message;

                // A non-null path means the archive was written and is shown to the user; null is
                // reported as a failure with a fixed message.
                if (path != null) {
                    message = "Archive created: \n\n" + path;

                    app.getClass();
                    ForaApplication.showMessage(
                            activity,
                            null,
                            "Export Success",
                            message
                    );
                } else {
                    app.getClass();
                    ForaApplication.showMessage(
                            activity,
                            null,
                            "Export Failure",
                            "Error creating archive"
                    );
                }
                return;
            }

            // code 25: start the export on the loader thread
            case 25: {
                // Code 25 runs the export on the loader as a TaskRunner of kind 12 that wraps this
                // task, which code 24 later reads back.
                ImportCallback module = (ImportCallback) this.payload;

                TaskRunner task =
                        new TaskRunner(12, this);

                module.activity.app.dictionaryLoader.execute(task);
                return;
            }

            // code 26: show a failure message
            case 26: {
                // Code 26 shows the context string under a "Failure" title for the activity held
                // by the DictionaryTask5 payload.
                DictionaryTask5 task =
                        (DictionaryTask5) this.payload;

                DictManActivity activity =
                        (DictManActivity) task.activity;

                String message =
                        (String) this.context;

                ForaApplication app =
                        activity.app;

                app.getClass();
                ForaApplication.showMessage(
                        activity,
                        null,
                        "Failure",
                        message
                );
                return;
            }

            // code 27: show the install result message
            case 27: {
                DictManCallbacks task27 = (DictManCallbacks) this.payload;
                DictManActivity activity27 = task27.activity;
                ForaApplication app27;
                String msg27;

                // Code 27 shows the install message only while the activity is still running; a
                // finished activity gets no dialog.
                if (activity27.finished) {
                    return;
                } else {
                    app27 = activity27.app;
                    msg27 = (String) this.context;

                    app27.getClass();

                    ForaApplication.showMessage(
                            activity27,
                            null,
                            "Dictionary installed.",
                            msg27
                    );

                    return;
                }
            }

            // code 28: let the user choose dictionaries from the server results
            case 28: {
                // Code 28: nothing is shown once the activity has finished; each entry must be a
                // NetworkDictionary, because its host is read through that cast.
                DictManActivity activity =
                        (DictManActivity) ((ResultStore) this.payload).activity;

                DictionaryEntry[] entries =
                        (DictionaryEntry[]) this.context;

                if (activity.finished) {
                    return;
                }

                String[] names = new String[entries.length];

                for (int i = 0; i < names.length; i++) {
                    DictionaryEntry entry = entries[i];

                    ChoiceListener listener =
                            DictionaryStore.choiceListener;

                    StringBuilder text = new StringBuilder();
                    text.append(entry.getTitle());

                    text.append("\n\nServer: ");
                    text.append(((NetworkDictionary) entry).host);
                    text.append("\n");

                    StringBuilder articles = new StringBuilder();
                    articles.append("# Articles: ");
                    int count = entry.getArticleCount();
                    String countText;
                    // An article count of -1 is shown as "Not Available"; an entry yields a label
                    // such as "Title\n\nServer: host\n# Articles: 1200".
                    if (count != -1) {
                        countText = String.valueOf(count);
                    } else {
                        countText = "Not Available";
                    }

                    articles.append(countText);
                    text.append(articles.toString());

                    names[i] = text.toString();
                }

                ForaApplication app = activity.app;

                // The multi-choice dialog answers through a MultiWrapper of kind 19 that wraps
                // this task, so the labels' order matches the entries array.
                MultiWrapper callback = new MultiWrapper(
                        19,
                        this
                );

                app.getClass();
                ForaApplication.showMultiChoiceDialog(
                        activity,
                        callback,
                        "Choose dictionaries",
                        names,
                        false
                );

                return;
            }

            // default: collect the files in the directory that can be
            // compressed or decompressed and ask for confirmation
            default: {
                // The bridge's initialized flag picks decompression, which looks for the
                // compressed file names, over compression, which looks for the plain data file
                // names; the chosen list is checked inside the payload directory.
                boolean archive = ((ReflectiveBridge) this.context).initialized;
                DictManActivity activity = (DictManActivity) ((ReflectiveBridge) this.context).target;
                String[] elements;
                // decompress selects which fixed list of file names is looked up in the directory
                // from payload.
                if (archive) {
                    elements = DictionaryDataWriter.COMPRESSED_DATA_FILE_NAMES;
                } else {
                    elements = DictionaryDataWriter.DATA_FILE_NAMES;
                }
                ArrayList<File> ret = new ArrayList<File>(8);
                long total = 0L;
                for (String name : elements) {
                    File file = new File((File) payload, name);
                    // Only regular files are collected, and their lengths are summed to decide
                    // whether anything can be processed.
                    if (file.isFile()) {
                        ret.add(file);
                        total += file.length();
                    }
                }
                // The check uses the total size, not the count, so existing empty files count as
                // nothing: files of 10 and 0 bytes give total 10 and the message "2 file(s) will
                // be compressed", while two empty files give only the toast.
                if (total == 0L) {
                    String msg;
                    if (archive) {
                        msg = "No decompressible files";
                    } else {
                        msg = "No compressible files";
                    }
                    activity.app.showToast(msg, false);
                } else {
                    ForaApplication app = activity.app;
                    // The confirm dialog's ViewHelper callback of kind 19 holds this task and the
                    // collected files, so confirming acts on exactly that list.
                    ViewHelper callback = new ViewHelper(
                            19,
                            this,
                            ret
                    );
                    String title;
                    if (archive) {
                        title = "Decompress";
                    } else {
                        title = "Compress";
                    }
                    String msg;
                    if (archive) {
                        msg = " file(s) will be decompressed";
                    } else {
                        msg = " file(s) will be compressed";
                    }
                    msg = ret.size() + msg;
                    app.getClass();
                    ForaApplication.showConfirmDialog(
                            activity,
                            callback,
                            title,
                            msg
                    );
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only code 0 gets a custom description; every other code uses Object's default toString.
        switch (taskId) {

            // code 0: include the pending task in the description
            case 0: {
                WordListMenuListener menu = new WordListMenuListener(DictionaryTask2.class.getSimpleName());
                SafeCopyVisitor task = (SafeCopyVisitor) payload;
                // The pending SafeCopyVisitor is appended as a tagged entry after the class name.
                LinkedValue tagged = new LinkedValue(26, false);
                ((LinkedValue) menu.mExtra).next = tagged;
                // mExtra works as the tail of the linked entries, so moving it to the new node
                // makes any later append follow it.
                menu.mExtra = tagged;
                tagged.value = task;
                return menu.toString();
            }

            default:
                return super.toString();
        }
    }
}
