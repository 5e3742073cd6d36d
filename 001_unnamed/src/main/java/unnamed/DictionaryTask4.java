/*
 * Runs one of many unrelated jobs selected by mode, with owner, payload and extra holding whatever
 * objects that job casts them to. Mode 0 prunes per-dictionary keys from settings, and modes 1 and
 * 2 open directory and import dialogs. Mode 3 queries a list of servers for their databases. Modes
 * 4 to 8 drive speech, fuzzy, wildcard or regex search, and the suggestion list of a dictionary
 * screen. Mode 9 runs a Callable and posts its result to a Handler, while higher modes delegate to
 * TestBillingConnection. The constructors take their arguments in different orders, so one object
 * can land in different fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.AutoCompleteTextView;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.kernel.dictc.ConnectionException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

public final class DictionaryTask4 implements Runnable
{
	/**
	 * Stores listener as owner, ids as payload and names as extra; parseType becomes the mode.
	 */
	public DictionaryTask4(ResultListener listener, String[] names, long[] ids, int parseType)
	{
		this.mode = parseType;
		this.owner = listener;
        this.extra = names;
        this.payload = ids;
	}

	public DictionaryTask4(Object owner, Serializable payload, Object extra, int mode)
	{
		this.mode = mode;
		this.owner = owner;
		this.payload = payload;
		this.extra = extra;
	}

    public final int mode;
    public Object owner;
    public Object payload;
	public Object extra;

    @Override
	public void run()
	{
        switch (mode) {
            // Keeps only the settings keys that belong to the given ids: TTSL and TTSC keys for
            // payload ids, and DC keys for extra ids. Any other key with one of those prefixes is
            // deleted, and keys with other prefixes are left alone. With payload {5} and extra
            // {9}, TTSL5, TTSC5 and DC9 stay while DC4 goes.
            case 0: {
                AppSettings settings = ((DictionaryStore)owner).app.getSettings();
                long[] ids = (long[]) payload;
                long[] ids2 = (long[]) extra;
                Object object2 = settings.lock;
                // Holding the settings lock keeps the scan and the removal consistent with other
                // code that locks the same object.
                synchronized (object2) {
                    int totalIds = ids.length;
                    int volumeIds = ids2.length;
                    int totalIdentifiers = (totalIds * 2) + volumeIds;
                    ArrayList<String> itemsId = new ArrayList<String>(totalIdentifiers);
                    for (long id : ids) {
                        itemsId.add("TTSL" + id);
                        itemsId.add("TTSC" + id);
                    }
                    for (long id : ids2) {
                        itemsId.add("DC" + id);
                    }
                    Set<Object> keys = settings.properties.keySet();
                    int keyLen = keys.size();
                    ArrayList<String> keyList = new ArrayList<String>(keyLen);
                    // A key that is not a String fails the cast and is skipped by the catch.
                    for (Object object : keys) {
                        try {
                            String str = (String) object;
                            if (!str.startsWith("DC")) {
                                if (!str.startsWith("TTSL") && !str.startsWith("TTSC")) {
                                    continue;
                                }
                            }
                            if (itemsId.contains(str)) {
                                continue;
                            }
                            keyList.add(str);
                        } catch (Exception ignored) {
                        }
                    }
                    // Keys are removed after the loop, so the key set is not changed while it is
                    // being iterated.
                    for (String key : keyList) {
                        settings.properties.remove(key);
                    }
                }
            }
            return;
            // Directory picker: item 0 is the up entry, so item i names files[i - 1]. A path that
            // can't be listed only shows a toast.
            case 1: {
                DictManActivity dictManActivity = (DictManActivity) owner;
                File file = new File((String) payload);
                File[] files = file.listFiles();
                if (files != null) {
                    Arrays.sort(files, new MultiComparator(2));
                    int count = files.length + 1;
                    String[] choices = new String[count];
                    choices[0] = "One Level Up...";
                    for (int i = 1; i < count; i++) {
                        choices[i] = files[i - 1].getName();
                    }
                    FragmentHost itemListener = new FragmentHost(this, file, null, choices);
                    ForaApplication.showItemsDialog(dictManActivity, itemListener, file.getAbsolutePath(), choices, "Cancel", false, -1);
                } else {
                    dictManActivity.app.showToast("Can't browse", false);
                }
            }
            return;
            // Offers the collection names in payload for multi-selection, with the count in the
            // title, for example Import Collection (3). A finished activity or an empty list shows
            // a message instead.
            case 2: {
                String[] stringArray = (String[]) payload;
                DictionaryTask2 dictionaryTask2 = ((DictionaryTask2)owner);
                DictManCallbacks dictManCallbacks = (DictManCallbacks) dictionaryTask2.payload;
                DictManActivity dictManActivity2 = dictManCallbacks.activity;

                if (!dictManActivity2.finished && stringArray.length != 0) {
                    MultiWrapper multiWrapper = new MultiWrapper(18, this);
                    ForaApplication.
                            showMultiChoiceDialog(dictManActivity2, multiWrapper,
                            "Import Collection ("
                                    + stringArray.length + ")", stringArray, true);
                } else {
                    ForaApplication.showMessage(dictManActivity2,
                            null,
                            "Import Collection",
                            "No dictionaries found.");
                }
            }
            return;
            // Queries each server in payload in turn, merges their databases without duplicates,
            // then hands the result to the main thread. With a single server, a failed connection
            // ends the job with a toast; with several, the failure is logged and the next server
            // is tried.
            case 3: {
                int n = 0;
                try {
                    ArrayList<Object> list = new ArrayList<Object>();

                    while (n < ((ServerEntry[])payload).length) {
                        ResultStore work = (ResultStore)extra;
                        boolean bl;
                        // The activity's active flag is read under its queue lock before each
                        // server. When it is set, the job throws Cancelled, and the outer catch
                        // reports it.
                        synchronized (((DictManActivity)work.owner).queueLock) {
                            bl = ((DictManActivity)work.owner).active;
                        }
                        if (bl) {
                            throw new RuntimeException("Cancelled");
                        }
                        String string = "Querying " + ((ServerEntry[])payload)[n];
                        // Progress spreads from 0 to 100 over the servers: with three, n of 0, 1
                        // and 2 gives 0, 50 and 100. Taking the max with 1 avoids dividing by zero
                        // when there is one server.
                        int n4 = n * 100 / Math.max(((ServerEntry[]) payload).length - 1, 1);
                        ((DictManActivity)work.owner).app.updateProgress((Activity)work.activity, string, n4);

                        Object errorCodes = DictClient.errorCodes;
                        // owner is the first DictClient argument; the port and UTF-8 encoding are
                        // fixed.
                        DictClient dictClient = new DictClient((String)owner, ((ServerEntry[]) this.payload)[n].clientName, 2628, "UTF-8");
                        try {
                            boolean connected = dictClient.connect();
                            if (!connected) {
                                throw new ConnectionException(((ServerEntry[]) this.payload)[n].clientName);
                            }

                            for (NetworkDictionary networkDictionary : dictClient.showDatabases()) {
                                // contains relies on equals, so a database listed by several
                                // servers is added once.
                                if (list.contains(networkDictionary)) continue;
                                list.add(networkDictionary);
                            }

                        }
                        catch (ConnectionException e) {
                            if (((ServerEntry[]) this.payload).length == 1) {
                                ResultStore resultStore2 = (ResultStore)extra;

                                String string2 = "Could not establish connection to: \n" + ((ServerEntry[]) this.payload)[0].clientName;
                                DictManActivity dictManActivity = ((DictManActivity)resultStore2.owner);
                                dictManActivity.app.postDeferredTask(resultStore2.taskId);

                                dictManActivity.app.hideProgress((Activity)resultStore2.activity);
                                dictManActivity.app.showToast(string2, true);
                                return;
                            } else {
                                System.out.println("Could not connect to: " + ((ServerEntry[]) this.payload)[n].clientName);

                                Exception[] arrexception = (Exception[])dictClient.exceptions.toArray(new Exception[0]);
                                if (arrexception.length > 0) {
                                    System.out.println(Arrays.asList(arrexception));
                                }
                            }
                        }
                        finally {
                            // The client is closed for every server, including on the early return
                            // of a single-server failure.
                            dictClient.close();
                        }
                        ++n;
                    }

                    ResultStore resultStore = (ResultStore)extra;

                    DictionaryEntry[] dictionaryEntries = list.toArray(new DictionaryEntry[0]);
                    DictManActivity dictManActivity = ((DictManActivity)resultStore.owner);
                    // The deferred task is posted and progress hidden on every exit: after the
                    // loop, on a single-server failure, and in the outer catch.
                    dictManActivity.app.postDeferredTask(resultStore.taskId);

                    dictManActivity.app.hideProgress((Activity)resultStore.activity);

                    int n5 = dictionaryEntries.length;
                    if (n5 > 0) {
                        // A non-empty result moves to the next step through a DictionaryTask2 in
                        // mode 28 on the main thread.
                        DictionaryTask2 dictionaryTask2 = new DictionaryTask2(resultStore, dictionaryEntries, 28, false);
                        dictManActivity.app.postToMain(dictionaryTask2);
                    } else {
                        dictManActivity.app.showToast("No dictionaries found", false);
                    }
                }
                catch (Exception exception) {
                    ResultStore resultStore2 = (ResultStore)extra;

                    // Cancelled and the network-unavailable message are shown as plain text; any
                    // other exception is shown through toString, which adds its class name.
                    String string = !"Cancelled".equals(exception.getMessage())
                            && !"Network connection not available".equals(exception.getMessage())
                            ? exception.toString() : exception.getMessage();
                    DictManActivity dictManActivity = (DictManActivity)resultStore2.owner;

                    dictManActivity.app.postDeferredTask(resultStore2.taskId);
                    dictManActivity.app.hideProgress((Activity)resultStore2.activity);
                    dictManActivity.app.showToast(string, true);
                }
            }
            return;
            case 4: {
                // Speaks payload in the locale given by the language tag in extra, unless the
                // dictionary screen was destroyed.
                if (!((AlertChromeClient)((MessageTask)this.owner).owner).dictionary.destroyed) {
                    ((AlertChromeClient)((MessageTask)this.owner).owner).dictionary.speakText((String)this.payload, Locale.forLanguageTag((String)this.extra), true);
                }
            }
            return;
            // Fuzzy search: extra lists the dictionaries that support it. A fresh random request
            // id links the SearchTask to its RequestCallback, and the result limit is
            // fuzzyItemCount, or 50 when unset.
            case 5: {
                String[] stringArray = (String[])this.extra;
                ForaDictionary foraDictionary = ((UrlLinkHandler)this.owner).dictionary;
                if (!foraDictionary.destroyed) {
                    if (stringArray.length > 0) {
                        foraDictionary.hideKeyboard();
                        long requestId = foraDictionary.app.getSettings().random.nextLong();
                        RequestCallback requestCallback = new RequestCallback(this, requestId, 5);
                        ForaApplication foraApplication = foraDictionary.app;
                        SearchTask searchTask = new SearchTask(this, requestId, foraDictionary.app.getSettings().getInt("fuzzyItemCount", String.valueOf(50)), requestCallback, 0);
                        ForaApplication.showChoiceList(foraDictionary, searchTask, "Fuzzy search", stringArray);
                    } else {
                        foraDictionary.app.showToast("No dictionaries of type supporting fuzzy search", false);
                    }
                }
            }
            return;
            case 6: {
                String[] stringArray = (String[])this.extra;
                AppComponent appComponent = (AppComponent)this.owner;
                ForaDictionary foraDictionary = appComponent.dictionary;
                if (!foraDictionary.destroyed) {
                    if (stringArray.length > 0) {
                        foraDictionary.hideKeyboard();
                        long requestId = foraDictionary.app.getSettings().random.nextLong();
                        RequestCallback requestCallback = new RequestCallback(this, requestId, 6);
                        // Wildcard and regex searches allow 25 times the fuzzy limit, 1250 with
                        // the default of 50, and use SearchTask mode 1 instead of 0. The title
                        // follows the wildcard flag.
                        SearchTask searchTask = new SearchTask(this, requestId, foraDictionary.app.getSettings().getInt("fuzzyItemCount", String.valueOf(50)) * 25, requestCallback, 1);
                        ForaApplication.showChoiceList(foraDictionary, searchTask, appComponent.wildcard ? "Wildcard search" : "RegEx search", stringArray);
                    } else {
                        foraDictionary.app.showToast("No dictionaries of type supporting wildcard/regex search", false);
                    }
                }
            }
            return;
            // Applies the suggestions in payload for the word in extra. When the drop-down is
            // closed, a non-empty list becomes the application's current headwords with the index
            // reset to -1, the adapter or list is replaced, and contentPage gets the count. The
            // drop-down then opens only for a non-empty list with non-empty query text. When it is
            // already showing, it is closed and updateSuggestions receives the new list.
            case 7: {
                String string = (String)this.extra;
                String[] stringArray = (String[])this.payload;
                ForaDictionary foraDictionary = (ForaDictionary)this.owner;
                if (!foraDictionary.destroyed) {
                    if (foraDictionary.wordInput == null) {
                        return;
                    }
                    if (!(foraDictionary.wordInput instanceof AutoCompleteTextView) || !((AutoCompleteTextView)foraDictionary.wordInput).isPopupShowing()) {
                        if (stringArray.length != 0) {
                            foraDictionary.app.currentWord = string;
                            foraDictionary.app.headwords = stringArray;
                            foraDictionary.app.headwordIndex = -1;
                        }
                        if (foraDictionary.wordInput instanceof AutoCompleteTextView) {
                            ((AutoCompleteTextView)foraDictionary.wordInput).setAdapter(new SuggestAdapter(foraDictionary, string, stringArray));
                        } else {
                            foraDictionary.setSuggestionList(stringArray, -1);
                        }
                        foraDictionary.contentPage = stringArray.length;
                        if (stringArray.length == 0) {
                            if (foraDictionary.wordInput instanceof AutoCompleteTextView) {
                                ((AutoCompleteTextView)foraDictionary.wordInput).dismissDropDown();
                            }
                        } else if (foraDictionary.getQueryText().length() != 0) {
                            if (foraDictionary.wordInput instanceof AutoCompleteTextView) {
                                ((AutoCompleteTextView)foraDictionary.wordInput).showDropDown();
                            }
                        }
                    } else {
                        ((AutoCompleteTextView)foraDictionary.wordInput).dismissDropDown();
                        foraDictionary.updateSuggestions(string, stringArray);
                    }
                }
            }
            return;
            case 8: {
                ForaDictionary foraDictionary = (ForaDictionary)this.owner;
                // The handle returned by speak is kept in pendingSpeakAction, and a ForaTask built
                // from this task is passed along with it.
                foraDictionary.pendingSpeakAction = foraDictionary.speech.speak(foraDictionary, (String)this.payload, (Locale)this.extra, new ForaTask(15, this));
            }
            return;
            // Runs the Callable on the current thread and posts its result to the Handler. An
            // exception from call is swallowed and delivered as a null result.
            case 9: {
                Object object = null;
                try {
                    object = ((Callable)this.payload).call();
                }
                catch (Exception ignored) {
                }
                Callback2 callback2 = (Callback2)this.extra;
                Handler handler = (Handler)this.owner;
                TaskDispatcher taskDispatcher = new TaskDispatcher(callback2, object, 16, false);
                handler.post(taskDispatcher);
            }
            return;
            case 10: {
                // Mode 10 and every other value delegate to TestBillingConnection, with the three
                // fields cast to the types those calls take.
                TestBillingConnection.applyMode((TestBillingConnection)this.payload, (ResultRecord)this.extra, (SearchResultDispatcher)this.owner);
            }
            return;
            default: {
                TestBillingConnection.applyDefault((TestBillingConnection)this.payload, (AcknowledgeRequest)this.extra, (Constants)this.owner);
            }
        }
	}

    /**
     * Sets mode 9 and leaves owner, payload and extra null, so they have to be assigned before
     * run.
     */
    public DictionaryTask4()
    {
        this.mode = 9;
    }

    /**
     * Takes payload first and owner last, unlike the Serializable constructor, so callers must
     * keep this order.
     */
    public DictionaryTask4(Object payload, Object extra, Object owner, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
        this.owner = owner;
    }

}
