/*
 * Holds the process-wide state of the dictionary app and the helpers that every screen shares.
 * onCreate has to run first: it builds the main-thread Handler, opens the three SharedPreferences
 * stores, resolves the settings directory and starts the DictionaryStore loader with its first
 * queued task. Nearly all UI work, such as toasts, progress and dialogs, is posted through
 * postToMain or postDelayed. The static dialog helpers check canShowDialog and, when no dialog can
 * be shown, call the listener straight away with an empty or negative result. Settings-style
 * Properties are written both to a file and as XML in backupPrefs, each stamped with SaveTime, and
 * loadProperties returns whichever copy is newer. Premium status comes from billing purchases or a
 * license code and is kept in premiumPrefs.
 */
package com.miroro.fora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.billingclient.api.Purchase;
import com.miroro.fora.view.Navigator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ProductEntry;
import unnamed.PresetColorListener;
import unnamed.DialogClickListener;
import unnamed.TimedAction;
import unnamed.CancelClickListener;
import unnamed.TestBillingConnection;
import unnamed.MenuIconRes;
import unnamed.DialogCancelListener;
import unnamed.DismissListener;
import unnamed.ResultCallback2;
import unnamed.BillingQueryHandler;
import unnamed.UrlCallback;
import unnamed.SessionState;
import unnamed.DeferredTask2;
import unnamed.FileCallback;
import unnamed.DictionaryUpgrade;
import unnamed.ProgressAlertDialog;
import unnamed.Assertions;
import unnamed.DialogClickHandler;
import unnamed.OnIndexSelectedListener;
import unnamed.Constants;
import unnamed.Log2;
import unnamed.ColorValue;
import unnamed.ArchiveBrowseTask;
import unnamed.ActivityAction;
import unnamed.ActionListener;
import unnamed.HtmlEscaper;
import unnamed.MultiComparator;
import unnamed.DispatchRunnable;
import unnamed.AppSettings;
import unnamed.TaskRunnable;
import unnamed.ActivityTask;
import unnamed.NameEntryListener;
import unnamed.TaskRunnable2;
import unnamed.MessageListener;
import unnamed.AppTask;
import unnamed.StringSpinnerAdapter;
import unnamed.DictionaryStore;
import unnamed.EntryInfo;
import unnamed.DialogButtonListener;
import unnamed.HistoryDatabaseHelper;
import unnamed.MessageTask;
import unnamed.SearchGroup;
import unnamed.FileUtils;
import unnamed.MultiChoiceListener;
import unnamed.BillingOverrideReader;
import unnamed.TimestampedString;
import unnamed.BillingConnection;
import unnamed.AcknowledgeRequest;
import unnamed.ProductParams;
import unnamed.ViewHelper;
import unnamed.PurchaseFlowParams;
import unnamed.ResultPage;
import unnamed.ChoiceListener;
import unnamed.TagReplacer;
import unnamed.DelayedTask;
import unnamed.SearchResult;
import unnamed.ConfirmClickListener;
import unnamed.OrientationWatcher;
import unnamed.ImmutableList;
import unnamed.Preconditions;

/**
 * One instance exists per process. Its public fields are read and written directly by the
 * activities and helper classes.
 */
public class ForaApplication extends Application {

	public static final String appTag = "Dictionary";
	/**
	 * These English defaults only last until onCreate replaces both with the platform's localized
	 * OK and Cancel strings.
	 */
	public static String OK_TEXT = "OK";
	public static String CANCEL_TEXT = "Cancel";
	public static final Random RANDOM;
	public static final MultiComparator BY_DATE_ASC;
	public static final MultiComparator BY_DATE_DESC;
	public static final MultiComparator BY_TITLE_ASC;
	public static final MultiComparator BY_TITLE_DESC;

	static {
		// The seed mixes the clock with free heap so that seeds differ between runs.
		// updateScannerNotification draws notification ids from this generator.
		RANDOM = new Random(System.currentTimeMillis() + Runtime.getRuntime().freeMemory());
		BY_DATE_ASC = new MultiComparator(20);
		BY_DATE_DESC = new MultiComparator(21);
		BY_TITLE_ASC = new MultiComparator(22);
		BY_TITLE_DESC = new MultiComparator(23);
	}

	/**
	 * Appends the country code in parentheses when the locale has one. For example, a US English
	 * locale gives the display language followed by " (US)", while a language-only locale gives
	 * just the language name. The language name is shown in the device's default locale.
	 */
	public static String languageLabel(Locale locale) {
		String language = locale.getDisplayLanguage();
		String country = locale.getCountry();
		if (country.length() != 0) {
			language = language + " (" + country + ")";
		}
		return language;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// The handler has to exist before anything is posted, and postDelayedTask further down
		// already posts through it.
		this.handler = new Handler(Looper.getMainLooper());
		this.configPrefs = getSharedPreferences("config_dir", MODE_PRIVATE);
		this.backupPrefs = getSharedPreferences("CONFIG_BACKUPS", MODE_PRIVATE);
		this.premiumPrefs = getSharedPreferences("premiumEdition", MODE_PRIVATE);
		// Reading the saved flag here keeps an earlier unlock in effect after the process
		// restarts.
		this.isPremium = this.premiumPrefs.getBoolean("isPremium", false);
		OK_TEXT = getString(android.R.string.ok);
		CANCEL_TEXT = getString(android.R.string.cancel);
		getExternalFilesDirs(null);
		// settingsDir is read under SETTINGS_LOCK elsewhere, so it is also assigned under that
		// lock.
		synchronized (SETTINGS_LOCK) {
			this.settingsDir = resolveConfigDir();
		}
		synchronized (STORAGE_LOCK) {
			// storageWritable is true only when the settings directory's parent can be read and
			// written and the settings directory itself does not yet exist. Any exception, such as
			// a null parent path, leaves it false.
			boolean w = false;
			try {
				File parent = getSettingsDir().getParentFile();
				if (parent != null && parent.canRead() && parent.canWrite() && !getSettingsDir().isDirectory()) {
					w = true;
				}
			}
			catch (Exception e) {
				w = false;
			}
			this.storageWritable = w;
			SharedPreferences.Editor editor = this.configPrefs.edit();

			// The flag is saved as a yes/no string under the "welcome" key.
			editor.putString("welcome", AppSettings.toYesNo(this.storageWritable));
			editor.apply();
		}

		// In each app-specific external directory that can be read and written, this makes sure a
		// ".fora" folder and a "Documents" folder exist. A failed mkdirs is only logged and does
		// not stop startup.
		for (File ext : getExternalFilesDirs(null)) {
			if (ext != null && ext.canRead() && ext.canWrite()) {
				File ffd = new File(ext, ".fora");
				if (!ffd.isDirectory() && !ffd.mkdirs()) {
					System.err.println("mkdirs() failed: " + ffd.getAbsolutePath());
				}

				File exd = new File(ext, "Documents");
				if (!exd.isDirectory() && !exd.mkdirs()) {
					System.err.println("mkdirs() failed: " + exd.getAbsolutePath());
				}
			}
		}

		String ddp = getSettingsDir().getAbsolutePath();
		// getSettings lazily builds AppSettings from settings.properties inside settingsDir, so
		// this line depends on settingsDir having been set above. The same seed goes to both the
		// posted DelayedTask and the DeferredTask2 run after loading.
		long timeSeed = getSettings().random.nextLong();
		postDelayedTask(timeSeed);
		this.dictionaryLoader = new DictionaryStore(ddp, this);
		DeferredTask2 onLoaded = new DeferredTask2(this, timeSeed, 1);
		// The loader receives one TimedAction wrapping MessageTask 11. That task is given
		// onLoaded, so the deferred work is tied to this first loader task and not to onCreate
		// returning.
		this.dictionaryLoader.submit(
		  new TimedAction(this.dictionaryLoader.random.nextLong(), 1,
		                  new MessageTask(11, this.dictionaryLoader, onLoaded), null));
		// AppTask 1 runs on its own named thread, off the main thread; AppTask 2 is posted to the
		// main looper.
		Preconditions.startThread(new AppTask(this, 1), "TTS Helper Initializer");
		postToMain(new AppTask(this, 2));
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		this.showToast("Low memory", false);
		this.updateScannerNotification(false, false);
	}

	@Override
	public final void onTerminate() {
		super.onTerminate();
		this.updateScannerNotification(false, false);
		try {
			// The loader is copied to a local first, and the field is nulled only after shutdown
			// has been attempted.
			DictionaryStore loader = this.dictionaryLoader;
			if (loader != null) {
				// Flag every queued task as cancelled before the loader shuts down.
				synchronized (loader.tasks) {
					for (int i = 0; i < loader.tasks.size(); i++) {
						TimedAction task = (TimedAction)loader.tasks.elementAt(i);
						// Each task's own lock is taken so that the cancelled flag is written the
						// same way the task reads it.
						synchronized (task.lock) {
							task.cancelled = true;
						}
					}
				}
				// This runs only after every queued task is flagged, so work the loader handles
				// during TaskRunnable 6 already sees the cancellation. Any exception is printed,
				// and the field is cleared anyway.
				loader.runTask(new TaskRunnable(loader, 6));
			}
		}
		catch (Exception e) {
			System.err.println(e);
		}
		this.dictionaryLoader = null;
	}

	/**
	 * Known activity types are judged by their own destroyed or finished flags. An Activity of any
	 * other type is reported alive, leaving canShowDialog to rely on isFinishing alone.
	 */
	public static boolean isActivityAlive(Activity a) {
		boolean ret;
		if (a instanceof ForaDictionary) {
			ret = !((ForaDictionary)a).destroyed;
		} else if (a instanceof DictManActivity) {
			ret = !((DictManActivity)a).finished;
		} else if (a instanceof SettingsActivity) {
			ret = !((SettingsActivity)a).finished;
		} else {
			ret = !(a instanceof WordListActivity) ||
			      !((WordListActivity)a).finished;
		}
		return ret;
	}

	public static boolean canShowDialog(Activity a) {
		return isActivityAlive(a) && !a.isFinishing();
	}

	/**
	 * Scans each purchase's raw JSON (field c) for one of the two premium product ids. It reads
	 * either a "productIds" array or a single "productId". Purchases with purchaseState 4 are
	 * skipped, and a missing state defaults to 1, so those are processed. A matching purchase sets
	 * changed, and it is also acknowledged when its JSON explicitly says acknowledged is false; a
	 * missing flag defaults to true, so no acknowledgement is sent.
	 */
	public static void handlePurchases(ForaApplication app, List purchases, boolean showMessage) {
		boolean changed = false;
		if (purchases != null) {
			for (Purchase purchase : (List<Purchase>)purchases) {
				if (purchase != null) {
					JSONObject json = purchase.c;
					int purchaseState = json.optInt("purchaseState", 1);
					if (purchaseState != 4) {
						ArrayList orderIds = new ArrayList();
						if (json.has("productIds")) {
							JSONArray acitems = json.optJSONArray("productIds");
							if (acitems != null) {
								for (int i = 0; i < acitems.length(); ++i) {
									orderIds.add(acitems.optString(i));
								}
							}
						} else if (json.has("productId")) {
							orderIds.add(json.optString("productId"));
						}

						for (Object item : orderIds) {
							String orderId = (String)item;
							if ("fora_dictionary_premium_edition".equals(orderId) ||
							    "fora_dictionary_license_code_iab".equals(orderId)) {

								if (!json.optBoolean("acknowledged", true)) {
									// The token is looked up under "token" first and then under
									// "purchaseToken".
									String token = json.optString("token", json.optString("purchaseToken"));
									if (token == null) {
										Log2.error("Purchase token must be set");
										// This return leaves the whole method, so no unlock or
										// thank-you happens for this batch, even if an earlier
										// purchase matched.
										return;
									}
									AcknowledgeRequest acnpr = new AcknowledgeRequest(1);
									acnpr.purchaseToken = token;
									app.billingClient.acknowledgePurchase(acnpr, new Constants(11));
								}
								changed = true;
							}
						}
					}
				}
			}
		}
		if (changed) {
			// One premium unlock and one message follow however many matching purchases the list
			// held.
			app.unlockPremium();
			if (showMessage) {
				// Any exception from showing the dialog, for example when no dictionary activity
				// is open, is ignored; the unlock has already been saved.
				try {
					showMessage(app.getActiveDictionary(), null, "Thanks",
					            "Thank you for purchasing.");
				}
				catch (Exception dfe) {
				}
			}
		}
	}

	public static void updateBusyIndicator(ForaApplication app) {
		ForaDictionary activity = app.getActiveDictionary();
		if (activity != null) {
			Navigator view = activity.definitionsView;
			// The page's script gets showBusy() while recentLookups holds anything and hideBusy()
			// once it is empty. Nothing happens when no dictionary activity is live.
			view.runScript(((app.recentLookups.size() != 0) ? "showBusy" : "hideBusy") +
			               "();");
		}
	}

	/**
	 * A null message gives a dialog with a title only. The listener is handed to the dismiss
	 * handler, and if the dialog cannot be shown at all it is called directly, so callers that
	 * pass one always get onDone. A null listener is allowed.
	 */
	public static void showMessage(Activity a, ActionListener listener, String title, String message) {
		if (canShowDialog(a)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(a);

			builder.setTitle(title);
			if (message != null) {
				builder.setMessage(message);
			}
			builder.setCancelable(true);
			builder.setPositiveButton(OK_TEXT, new CancelClickListener(2));

			AlertDialog dialog = builder.create();
			dialog.setOwnerActivity(a);
			dialog.setOnDismissListener(new DismissListener(3, listener));
			dialog.show();
		} else if (listener != null) {
			listener.onDone();
		}
	}

	/**
	 * Keeps adding " (n)" before the last extension until no existing entry of the requested kind
	 * has that name. Each attempt rebuilds the name from the original f, so counters never stack.
	 * For example, with report.txt and report (1).txt present, the result is report (2).txt;
	 * "a.b.c" becomes "a.b (1).c"; "notes" becomes "notes (1)". Only entries of the same kind
	 * count, so a directory with the same name does not block a file name.
	 */
	public static File uniqueFile(File f, boolean directory) {
		File result = f;

		for (int i = 1; (directory) ?
		                result.isDirectory() :
		                result.isFile(); i++) {
			String name = f.getName();
			String ext = "";

			if (name.contains(".")) {
				String fullName = f.getName();

				name = fullName.substring(0, fullName.lastIndexOf("."));
				ext = fullName.substring(fullName.lastIndexOf("."));
			}

			result = new File(f.getParentFile(), name + " (" + i + ")" + ext);
		}

		return result;
	}

	/**
	 * This is a plain item list with a Cancel button and no preselected row.
	 */
	public static void showChoiceList(Activity a, OnIndexSelectedListener listener, String title, String[] items) {
		showItemsDialog(a, listener, title, items, CANCEL_TEXT, false, -1);
	}

	/**
	 * Every element must be a TimestampedString; any other type causes a ClassCastException.
	 */
	public static String[] toNameArray(ArrayList sl) {
		String[] result = new String[sl.size()];

		for (int i = 0; i < result.length; i++) {
			result[i] = ((TimestampedString)sl.get(i)).value;
		}

		return result;
	}

	/**
	 * adapter=true shows the items through StringSpinnerAdapter, and false uses the builder's
	 * plain item list. A null cancelText means no negative button. When the dialog cannot be
	 * shown, the listener immediately receives index -1.
	 */
	public static void showItemsDialog(Activity a, OnIndexSelectedListener listener, String title, String[] items, String cancelText, boolean adapter, int selectedIndex) {
		if (canShowDialog(a)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(a);

			if (title != null) {
				builder.setTitle(title);
			}

			if (adapter) {
				builder.setAdapter(new StringSpinnerAdapter(a, items), new DialogButtonListener(listener, 0));
			} else {
				builder.setItems(items, new DialogButtonListener(listener, 1));
			}

			if (cancelText != null) {
				builder.setNegativeButton(cancelText, new DialogButtonListener(listener, 2));
			}

			AlertDialog dialog = builder.create();

			dialog.setOwnerActivity(a);
			dialog.show();
			// The selection is set only after show(), because the dialog builds its list view when
			// it is shown. Any failure there is ignored.
			if (selectedIndex != -1) {
				try {
					dialog.getListView().setSelection(selectedIndex);
				}
				catch (Exception e) {}
			}
		} else {
			listener.onIndexSelected(-1);
		}
	}

	public static void showMultiChoiceDialog(Activity a, NameEntryListener listener, String title, String[] items,
	                                         boolean enabled) {
		if (canShowDialog(a)) {
			// MultiChoiceListener updates selected on every tick, and the OK listener reads that
			// same array. The builder gets a separate array, but both start with every item set to
			// enabled. When no dialog can be shown, the listener gets an empty index array.
			final boolean[] selected = new boolean[items.length];
			Arrays.fill(selected, enabled);

			AlertDialog.Builder builder = new AlertDialog.Builder(a);

			builder.setTitle(title);

			boolean[] selectionStorage = new boolean[items.length];

			Arrays.fill(selectionStorage, enabled);
			builder.setMultiChoiceItems(items, selectionStorage,
			                            new MultiChoiceListener(selected));
			builder.setPositiveButton(OK_TEXT, new DialogClickListener(selected, listener, 1, false));
			builder.setNegativeButton(CANCEL_TEXT, new DialogClickHandler(1, listener));
			showDialog(a, builder);
		} else {
			listener.onItemsSelected(new int[0]);
		}
	}

	/**
	 * Yes and No use ConfirmClickListener modes 1 and 0, and a back-press cancel goes to
	 * DialogCancelListener. onDismiss is called directly when the activity cannot host the dialog.
	 */
	public static void showConfirmDialog(Activity a, UrlCallback listener, String title, String message) {
		if (canShowDialog(a)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(a);

			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			builder.setCancelable(true).setPositiveButton("Yes", new ConfirmClickListener(listener, 1)).setNegativeButton("No",
			                                                                                            new ConfirmClickListener(listener, 0));

			builder.setOnCancelListener(new DialogCancelListener(2, listener));
			showDialog(a, builder);
		} else {
			listener.onDismiss();
		}
	}

	/**
	 * Returns null when the activity cannot show a dialog, so callers that use the result must
	 * check for null.
	 */
	public static AlertDialog showDialog(Activity a, AlertDialog.Builder builder) {
		AlertDialog result = null;

		if (canShowDialog(a)) {
			result = builder.create();
			result.setOwnerActivity(a);
			result.show();
		}

		return result;
	}

	/**
	 * Each sort direction is computed once from wordListItems and cached in its own field; the
	 * result is null when there are no items. The caches are only filled here, so code that
	 * replaces wordListItems has to null both for new words to appear.
	 */
	public final String[] getSortedWords() {
		String[] result;

		if (this.reverseOrder) {
			if (this.sortedWordsDesc == null) {
				this.sortedWordsDesc = (this.wordListItems != null) ? SearchGroup.collectMatches(this.wordListItems, true) : null;
			}

			result = this.sortedWordsDesc;
		} else {
			if (this.sortedWordsAsc == null) {
				this.sortedWordsAsc = (this.wordListItems != null) ? SearchGroup.collectMatches(this.wordListItems, false) : null;
			}

			result = this.sortedWordsAsc;
		}

		return result;
	}

	/**
	 * isMax=true returns the index with the largest timestamp, taking the last one on ties because
	 * of <=. false returns the smallest, taking the first on ties. For example, timestamps [5, 9,
	 * 9, 2] give 2 for max and 3 for min. An empty list gives -1.
	 */
	public final int findLeastRecentIndex(boolean isMax) {
		int resultMax = -1;
		int resultMin = -1;
		long minTime = Long.MAX_VALUE;
		long maxTime = Long.MIN_VALUE;

		for (int i = 0; i < this.lookupEntries.size(); ++i) {
			long time = ((ResultPage)this.lookupEntries.get(i)).timestamp;
			if (maxTime <= time) {
				maxTime = time;
				resultMax = i;
			}

			if (time < minTime) {
				minTime = time;
				resultMin = i;
			}
		}

		return isMax ? resultMax : resultMin;
	}

	public final File getExternalDir() {
		// Returns null unless externalDir is set and currently is an existing directory.
		return this.externalDir != null && this.externalDir.isDirectory() ? this.externalDir : null;
	}

	public final File getProfilesFile() {
		// The lock guards against settingsDir being reassigned while the path is read.
		synchronized (this.SETTINGS_LOCK) {
			return new File(this.settingsDir.getAbsolutePath(), "profiles.properties");
		}
	}

	public final File getWordListFile() {
		synchronized (this.SETTINGS_LOCK) {
			return new File(this.settingsDir.getAbsolutePath(), "wordlist.properties");
		}
	}

	public final File getWordNotesFile() {
		synchronized (this.SETTINGS_LOCK) {
			return new File(this.settingsDir.getAbsolutePath(), "wlnotes.properties");
		}
	}

	public final void moveWordIndex(int delta) {
		try {
			String[] sw = this.getSortedWords();

			// Adding the length before the modulo keeps the result non-negative for steps down to
			// minus the length. For example, with 5 words, index 0 and delta -1, the new index is
			// (0 + 5 - 1) % 5 = 4 and the toast shows "5/5". A null or empty list throws inside
			// the try, and the index stays as it was.
			this.wordIndex = (this.wordIndex + sw.length + delta) % sw.length;
			this.showToast(this.wordIndex + 1 + "/" + sw.length, false);
		}
		catch (Exception e) {
		}
	}

	public final void moveProfileIndex(int delta) {
		try {
			// Uses the same wrap-around rule as moveWordIndex, applied to profileItems. A null or
			// empty array leaves profileIndex unchanged.
			this.profileIndex = (this.profileIndex + this.profileItems.length + delta) % this.profileItems.length;
			this.showToast(this.profileIndex + 1 + "/" + this.profileItems.length, false);
		}
		catch (Exception e) {
		}
	}

	public final void moveHeadwordIndex(int delta) {
		try {
			// Uses the same wrap-around rule, applied to headwords. A missing or empty array is
			// ignored silently.
			this.headwordIndex = (this.headwordIndex + this.headwords.length + delta) % this.headwords.length;
			this.showToast(this.headwordIndex + 1 + "/" + this.headwords.length, false);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns the current flag either way; the toast appears only when the user is not premium and
	 * showMessage is set.
	 */
	public final boolean checkPremium(boolean showMessage) {
		if (!this.isPremium && showMessage) {
			this.showToast("Premium Feature", false);
		}

		return this.isPremium;
	}

	public final void launchPurchaseFlow(Activity activity) {
		// While the billing client or product details are still missing, this posts ActivityTask 1
		// for the activity after 1000 ms instead of starting a purchase.
		if (this.billingClient == null || this.productDetails == null) {
			this.postDelayed(1000, new ActivityTask(this, activity, 1));
		} else {
			ViewHelper productBuilder = new ViewHelper(5);
			productBuilder.product = this.productDetails;
			// An offer token is copied into the product parameters only when the product has an
			// offer and that offer carries a token.
			if (this.productDetails.getOffer() != null) {
				String offerToken = this.productDetails.getOffer().token;
				if (offerToken != null) {
					productBuilder.offerToken = offerToken;
				}
			}
			if (productBuilder.product == null) {
				Assertions.fail("ProductDetails is required for constructing ProductDetailsParams.");
				return;
			}
			List productDetailsParamsList = Collections.singletonList(new ProductParams(productBuilder));
			ArrayList paramsList = new ArrayList(productDetailsParamsList);
			boolean empty = paramsList.isEmpty();
			if (empty) {
				Log2.error("Details of the products must be provided.");
				return;
			}
			for (Object item : paramsList) {
				if (item == null) {
					Log2.error("ProductDetailsParams cannot be null.");
					return;
				}
			}
			PurchaseFlowParams params = new PurchaseFlowParams();
			// packageNameSet is true when the first product's JSON has a non-empty "packageName".
			params.packageNameSet = !empty &&
			                        !((ProductParams)paramsList.get(0)).product.json.optString("packageName").isEmpty();
			boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
			boolean noExternalId = TextUtils.isEmpty(null);
			if (hasOldPurchase && !noExternalId) {
				Log2.error("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
				return;
			}
			params.updateParams = new TagReplacer(5);
			params.extraParams = new ArrayList();
			// The flow is launched with exactly one product, wrapped in an immutable copy of the
			// list.
			params.productParams = ImmutableList.copyOf(paramsList);
			this.billingClient.launchBillingFlow(activity, params);
		}
	}

	public final String[] getStorageRoots() {
		String[] storageRoots;
		// From API 29 onward, the roots are simply the absolute paths of the readable and writable
		// app-specific external directories.
		if (Build.VERSION.SDK_INT >= 29) {
			File[] files = this.getExternalFilesDirs(null);
			ArrayList<String> storageRootsList = new ArrayList<>(files.length);
			for (File file : files) {
				if (file != null && file.canRead() && file.canWrite()) {
					storageRootsList.add(file.getAbsolutePath());
				}
			}
			storageRoots = storageRootsList.toArray(new String[0]);
		} else { // SDK_INT < 29
			try {
				File primaryDir = this.getExternalFilesDir(null);
				File[] files = this.getExternalFilesDirs(null);
				// Before API 29, the code works out which part of the primary app directory's path
				// lies below the external storage root. It then strips that same suffix from each
				// usable app directory to get the root of its volume. A directory whose path does
				// not end with the suffix is left out, and any exception makes the method return
				// null.
				String primaryPathSuffix = FileUtils.relativePath(Environment.getExternalStorageDirectory(), primaryDir);
				ArrayList<String> storageRootsList = new ArrayList<>(files.length);
				for (File file : files) {
					if (file != null && file.canRead() && file.canWrite()) {
						String uvPath = FileUtils.relativePath(new File("/"), file);
						if (uvPath != null && primaryPathSuffix != null && uvPath.endsWith(primaryPathSuffix)) {
							storageRootsList.add(uvPath.substring(0, uvPath.length() - primaryPathSuffix.length()));
						}
					}
				}
				storageRoots = storageRootsList.toArray(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
				storageRoots = null;
			}
		}
		return storageRoots;
	}

	/**
	 * Returns the file copy unless the file is missing or unreadable, or the SharePreferences
	 * backup has a larger SaveTime; on equal times the file wins. For example, a file saved at
	 * 1000 and a backup saved at 2000 give the backup. A missing or unparseable SaveTime counts as
	 * 0. When neither copy can be read, the result is null.
	 */
	public final Properties loadProperties(File file, String backupKey) {
		long t1;
		Properties p1;
		if (file.isFile()) {
			Properties tp = FileUtils.readProperties(file);
			if (tp != null) {
				try {
					t1 = Long.parseLong(tp.getProperty("SaveTime", "0"));
					p1 = tp;
				}
				catch (Exception e) {
					p1 = tp;
					t1 = 0;
				}
			} else {
				p1 = tp;
				t1 = 0;
			}
		} else {
			p1 = null;
			t1 = 0;
		}

		long t2;
		Properties p2;
		// backupLock is the same lock saveProperties holds while writing, so a backup is never
		// read halfway through an update.
		synchronized (this.backupLock) {
			String xml = this.backupPrefs.getString(backupKey, null);

			if (xml != null) {
				try {
					Properties tp = new Properties();
					ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
					tp.loadFromXML(in);
					in.close();
					p2 = tp;
				}
				catch (Exception e) {
					System.err.println(e);
					p2 = null;
				}
			} else {
				p2 = null;
			}

			if (p2 == null) {
				t2 = 0;
			} else {
				try {
					t2 = Long.parseLong(p2.getProperty("SaveTime", "0"));
				}
				catch (Exception t) {
					t2 = 0;
				}
			}
		}

		return (p1 == null || (t1 < t2)) ? p2 : p1;
	}

	public final void showColorPicker(Activity a, ResultCallback2 pr, ColorValue current) {
		if (canShowDialog(a)) {
			// PresetColorListener handles the chosen row. When no dialog can be shown, the
			// callback immediately receives the unchanged current color.
			String[] items = {"Preset", "Random", "Palette.."};

			showChoiceList(a, new PresetColorListener(this, items, pr, a, current), "Color", items);
		} else {
			pr.onResult(current);
		}
	}

	public final void runActivityTask(Activity source) {
		this.postToMain(new ActivityTask(this, source, 0));
	}

	/**
	 * Each progress helper posts one DispatchRunnable, and its last argument picks the action, so
	 * all dialog changes happen on the main thread in the order they were posted.
	 */
	public final void showProgress(Activity a, Runnable r, String msg) {
		this.postToMain(new DispatchRunnable(this, r, a, msg, 1));
	}

	// percent -1 shows an indeterminate bar.
	public final void updateProgress(Activity a, String msg, int percent) {
		this.postToMain(new DispatchRunnable(this, msg, Integer.valueOf(percent), a, 5));
	}

	public final void hideProgress(Activity a) {
		this.postToMain(new DispatchRunnable(this, null, null, a, 6));
	}

	public final void postActivityAction(Activity a, String url, int gravity) {
		this.postToMain(new ActivityAction(this, a, url, gravity));
	}

	public final void showTextInputDialog(Activity a, MessageListener listener, String title, String message, String prompt, boolean multiLine) {
		if (canShowDialog(a)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(a);

			if (title != null) {
				builder.setTitle(title);
			}

			builder.setMessage(message);
			final EditText input = new EditText(a);

			// A single-line field puts the cursor after the prefilled prompt, while a multi-line
			// field keeps the default cursor.
			input.setSingleLine(!multiLine);
			if (prompt != null) {
				input.setText(prompt);
				if (!multiLine) {
					input.setSelection(prompt.length(), prompt.length());
				}
			}
			builder.setView(input);
			builder.setPositiveButton(OK_TEXT, new DialogClickListener(listener, input, 4, false));
			builder.setNegativeButton(CANCEL_TEXT, new DialogClickHandler(2, listener));
			AlertDialog dialog = showDialog(a, builder);
			// The OrientationWatcher is attached only when a dialog was actually shown. It is
			// called once with -1 right away so its handling runs before any real rotation.
			if (dialog != null) {
				OrientationWatcher lw = new OrientationWatcher(this, a, dialog, a, input);
				lw.enable();
				lw.onOrientationChanged(-1);
			}
		} else {
			// When the dialog cannot be shown, the listener receives null.
			listener.logMessage(null);
		}
	}

	public final void postDeferredTask(long timeSeed) {
		this.postToMain(new DeferredTask2(this, timeSeed, 0));
	}

	public final void postDelayedTask(long timeSeed) {
		this.postToMain(new DelayedTask(this, timeSeed, -1L, 3));
	}

	public final void saveProperties(Properties p, File file, String header, String backupKey) {
		// The file and the backup get the same SaveTime because it is stamped before either write,
		// and loadProperties then prefers the file on ties.
		p.setProperty("SaveTime", String.valueOf(System.currentTimeMillis()));
		FileUtils.writeProperties(p, file, header);
		synchronized (this.backupLock) {
			SharedPreferences.Editor editor = this.backupPrefs.edit();
			StringBuilder sb = null;

			try {
				sb = new StringBuilder();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				p.storeToXML(out, "serialized properties", "UTF-8");
				out.flush();
				out.close();
				sb.append(out.toString("UTF-8"));
			}
			catch (Exception e) {
				System.err.println(e);
			}

			// The XML copy replaces any earlier backup under backupKey and is saved asynchronously
			// with apply().
			editor.putString(backupKey, (sb == null) ? "" : sb.toString());
			editor.apply();
		}
	}

	public final void setClipboardScanning(boolean on) {
		boolean old = this.clipboardScanning;

		// Switching on starts ScannerService only when no service reference is held yet. If
		// startService returns null, the flag is rolled back and a toast is shown.
		if (on) {
			if (!old) {
				this.clipboardScanning = true;
				if (this.scannerService == null) {
					if (this.startService(new Intent(this.getApplicationContext(), ScannerService.class)) == null) {
						this.clipboardScanning = false;
						this.showToast("Failed to start clipboard scanner service", false);
						return;
					}
				}
			}
		} else {
			// Switching off clears the flag and, if a service reference exists, asks the service
			// to stop. Errors from stopSelf are ignored.
			if (old) {
				this.clipboardScanning = false;
			}

			try {
				if (this.scannerService != null) {
					this.scannerService.stopSelf();
				}
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Accepts the new directory only if its parent can be read and written; the directory itself
	 * need not exist yet. This only saves the preference and does not touch settingsDir, which is
	 * set from resolveConfigDir in onCreate.
	 */
	public final void setConfigDir(File newDir) {
		boolean invalid;
		try {
			File parent = newDir.getParentFile();
			invalid = parent == null || !parent.canRead();
			if (!invalid) {
				invalid = !parent.canWrite();
			}
		}
		catch (Exception e) {
			invalid = true;
		}
		if (invalid) {
			this.showToast("Invalid storage directory", false);
		} else {
			SharedPreferences.Editor editor = this.configPrefs.edit();
			editor.putString("configDir", newDir.getAbsolutePath());
			editor.apply();
		}
	}

	public final void unlockPremium() {
		this.isPremium = true;

		// The flag is checked before writing, so AppTask 0 is posted only the first time premium
		// is unlocked, 100 ms later. Repeated purchases or license codes do not post it again.
		boolean wasPremium = this.premiumPrefs.getBoolean("isPremium", false);
		SharedPreferences.Editor editor = this.premiumPrefs.edit();

		editor.putBoolean("isPremium", true);
		editor.apply();
		if (!wasPremium) {
			this.postDelayed(100, new AppTask(this, 0));
		}
	}

	public final void setBusy(boolean busy) {
		this.postToMain(new TaskRunnable2(this, busy, 0));
	}

	/**
	 * Selects the first headword that equals the given text exactly. A null word, a missing list
	 * or no match leaves headwordIndex unchanged.
	 */
	public final void selectHeadword(String headword) {
		try {
			int headwordIndex = -1;

			String entry;
			if (headword != null && this.headwords != null && this.headwords.length != 0) {
				for (int i = 0; i < this.headwords.length; ++i) {
					entry = this.headwords[i];
					if (headword.equals(entry)) {
						headwordIndex = i;
						break;
					}
				}
			}

			if (headwordIndex != -1) {
				this.headwordIndex = headwordIndex;
			}
		}
		catch (Exception e) {
		}
	}

	public final void addToHistory(String text) {
		try {
			// Does nothing unless persistent history is enabled in settings; null or empty text is
			// skipped.
			if (this.getSettings().isPersistentHistory()) {
				if (text == null || text.length() == 0) {
					return;
				}

				try {
					SQLiteOpenHelper helper = new HistoryDatabaseHelper(this);
					SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues cv = new ContentValues();

					cv.put("word", text);
					cv.put("time", System.currentTimeMillis());
					db.insert("History", (String)null, cv);
					helper.close();
					try {
						// Drop entries older than four weeks.
						helper = new HistoryDatabaseHelper(this);
						db = helper.getWritableDatabase();
						db.delete("History", "time<" +
						                     (System.currentTimeMillis() - (long)(7 * 4) * 24L * 3600L * 1000L),
						          (String[])null);
						helper.close();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void updateScannerNotification(boolean started, boolean showNote) {
		if (this.notificationManager == null) {
			this.notificationManager = (NotificationManager)this.getSystemService("notification");
		}

		if (this.notificationManager != null) {
			// Any scanner notification already showing is always removed first, so at most one is
			// ever displayed.
			if (this.scannerNotificationId != -1) {
				this.notificationManager.cancel(this.scannerNotificationId);
				this.scannerNotificationId = -1;
			}

			if (started) {
				// Each start draws a new random id, which is kept so that the next call can cancel
				// it.
				this.scannerNotificationId = RANDOM.nextInt();
				Intent intent = new Intent(this.getApplicationContext(), ForaDictionary.class);
				// Tapping the notification opens ForaDictionary with the SuggestStopScanner extra.
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent with this one.
				intent.putExtra("com.miroro.fora.SuggestStopScanner", true);
				PendingIntent contentIntent = PendingIntent
				  .getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Notification.Builder builder = new Notification.Builder(this);

				builder.setAutoCancel(false);
				builder.setContentTitle("Fora Dictionary");
				builder.setContentText("Copy word to the clipboard to lookup.");
				builder.setSmallIcon(MenuIconRes.ic_notification);
				builder.setContentIntent(contentIntent);
				// An ongoing notification cannot be swiped away; only a later call with
				// started=false removes it.
				builder.setOngoing(true);
				Notification notification = builder.build();

				this.notificationManager.notify(this.scannerNotificationId, notification);
			}

			// The toast appears only when showNote is set and a notification manager was obtained.
			if (showNote) {
				this.showToast("Clipboard Scanner " + (started ? "started" : "stopped"), false);
			}
		}
	}

	public final void initBilling() {
		// The billing client is created only once, and later calls do nothing while it exists.
		if (this.billingClient == null) {
			Context ctx = this.getApplicationContext();
			BillingOverrideReader clientBuilder = new BillingOverrideReader(ctx);
			clientBuilder.cacheC = new BillingQueryHandler(this);
			clientBuilder.cacheB = new Constants(26);
			if (ctx == null) {
				Log2.error("Please provide a valid Context.");
			} else if ((BillingQueryHandler)clientBuilder.cacheC == null) {
				Log2.error("Please provide a valid listener for purchases updates.");
			} else if ((Constants)clientBuilder.cacheB == null) {
				Log2.error("Pending purchases for one-time products must be supported.");
			} else {
				((Constants)clientBuilder.cacheB).getClass();
				if ((BillingQueryHandler)clientBuilder.cacheC == null) {
					// isBillingOverridesTestingEnabled decides whether a TestBillingConnection or
					// a real BillingConnection is built; both get the same listener and builder.
					if (clientBuilder.isBillingOverridesTestingEnabled()) {
						this.billingClient = new TestBillingConnection(((Constants)clientBuilder.cacheB),
						                             ctx, clientBuilder);
					} else {
						this.billingClient = new BillingConnection(((Constants)clientBuilder.cacheB),
						                            ctx, clientBuilder);
					}
				} else {
					if (clientBuilder.isBillingOverridesTestingEnabled()) {
						this.billingClient = new TestBillingConnection(((Constants)clientBuilder.cacheB),
						                             ctx, (BillingQueryHandler)clientBuilder.cacheC,
						                             clientBuilder);
					} else {
						this.billingClient = new BillingConnection(((Constants)clientBuilder.cacheB),
						                            ctx, (BillingQueryHandler)clientBuilder.cacheC, clientBuilder);
					}

				}
				// The connection is started right after creation, with its own
				// BillingQueryHandler.
				this.billingClient.startConnection(new BillingQueryHandler(this));
			}
		}
	}

	public final void showToast(String m, boolean longToast) {
		// Toasts are posted rather than shown directly, so background threads can call this
		// safely.
		this.postToMain(new DictionaryUpgrade(this, m, longToast));
	}

	public final void openHeadword(String word) {
		Intent intent = new Intent(this.getApplicationContext(), ForaDictionary.class);
		// NEW_TASK is required when starting an activity from the Application context. CLEAR_TOP
		// brings an existing ForaDictionary forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("HEADWORD", word);
		this.startActivity(intent);
	}

	public final void browseFiles(Activity activity, FileCallback pr, File directory, FileFilter filter) {
		this.postToMain(new ArchiveBrowseTask(this, activity, directory, filter, pr, 1));
	}

	public final void browseArchive(Activity activity, FileCallback pr, File directory, String ext) {
		this.postToMain(new ArchiveBrowseTask(this, activity, directory, pr, ext, 2));
	}

	/**
	 * First makes currentLookupIndex valid: it becomes -1 for an empty list, or the newest entry
	 * when it is out of range. It then caps the list at the history setting, clamped to between 1
	 * and 120.
	 */
	public final void trimLookupEntries() {
		if (this.lookupEntries.size() == 0) {
			this.currentLookupIndex = -1;
		} else if (this.currentLookupIndex < 0 || this.lookupEntries.size() <= this.currentLookupIndex) {
			int index = this.findLeastRecentIndex(true);

			if (index != -1) {
				this.currentLookupIndex = index;
			} else {
				this.currentLookupIndex = 0;
			}
		}

		int max = Math.min(Math.max(1, this.getSettings().getHistoryItemCount()), 120);

		if (this.lookupEntries.size() > max) {
			int leastRecentIndex = this.findLeastRecentIndex(true);

			// The current entry's timestamp is raised above the newest one, so the removal loop
			// always treats it as the most recent entry.
			if (leastRecentIndex != -1) {
				((ResultPage)this.lookupEntries.get(this.currentLookupIndex)).timestamp =
				  ((ResultPage)this.lookupEntries.get(leastRecentIndex)).timestamp + 1L;
			}

			// Removes the oldest entry until the list fits, and moves currentLookupIndex down when
			// the removed entry was before it so that it still points at the same page. For
			// example, with a cap of 3, timestamps [10, 20, 30, 40] and current 1, the current
			// entry becomes 41; index 0 is then removed and current becomes 0, leaving [41, 30,
			// 40].
			while (this.lookupEntries.size() > max) {
				leastRecentIndex = this.findLeastRecentIndex(false);
				// This is the fallback when no entry or only the current one is oldest: it removes
				// from the end away from the current entry.
				if (leastRecentIndex == -1 || leastRecentIndex == this.currentLookupIndex) {
					int last = this.lookupEntries.size() - 1;
					if (this.currentLookupIndex == last) {
						this.lookupEntries.remove(0);
						this.currentLookupIndex--;
					} else {
						this.lookupEntries.remove(last);
					}
				} else if (leastRecentIndex < this.currentLookupIndex) {
					this.lookupEntries.remove(leastRecentIndex);
					this.currentLookupIndex--;
				} else {
					this.lookupEntries.remove(leastRecentIndex);
				}
			}
		}

	}

	/**
	 * Deletes every History row no matter how old. Errors are printed, and the database is then
	 * left open.
	 */
	public final void clearHistory() {
		try {
			SQLiteOpenHelper helper = new HistoryDatabaseHelper(this);
			SQLiteDatabase db = helper.getWritableDatabase();

			db.delete("History", (String)null, (String[])null);
			helper.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void verifyLicenseCode(String code) {
		if (code != null && code.length() != 0) {
			boolean valid;
			try {
				// Only letters, digits and '#' are kept, so spaces and dashes in a typed code are
				// ignored.
				char[] chars = code.toCharArray();
				StringBuilder filtered = new StringBuilder(chars.length);

				for (char c : chars) {
					if (Character.isLetterOrDigit(c) || c == 35) {
						filtered.append(c);
					}
				}

				// A code has three '#'-separated parts; the middle one must match the other two.
				String[] parts = filtered.toString().toUpperCase(Locale.ENGLISH).split(new String(new char[]{'#'}));
				// Codes with fewer than three parts throw an ArrayIndexOutOfBoundsException, which
				// is caught and treated as invalid. Parts after the third are not checked.
				valid = Math.abs(HtmlEscaper.hash(parts[0]) ^ HtmlEscaper.hash(parts[2])) == HtmlEscaper.hash(parts[1]);
			}
			catch (Exception dfe) {
				valid = false;
			}

			if (!valid) {
				this.showToast("Invalid license", false);
				return;
			}

			// A valid code unlocks premium right away, and the thank-you dialog is optional; any
			// error showing it is ignored.
			this.unlockPremium();

			try {
				showMessage(this.getActiveDictionary(), null, "Thanks",
				            "Thank you for purchasing.");
			}
			catch (Exception dfe) {
			}
		}
	}

	/**
	 * handler is created in onCreate, so these posting helpers may only be used after it has run.
	 * taskLock lets only one thread post at a time.
	 */
	public final void postDelayed(long delay, Runnable r) {
		synchronized (this.taskLock) {
			this.handler.postDelayed(r, delay);
		}
	}

	public final void postToMain(Runnable r) {
		synchronized (this.taskLock) {
			this.handler.post(r);
		}
	}

	public final void exportWithPrompt(Activity a, String content, String defaultName) {
		// Null or empty content opens no prompt. ChoiceListener mode 10 receives the entered file
		// name along with the content.
		if (content != null && content.length() != 0) {
			showTextInputDialog(a, new ChoiceListener(this, content, a, 10, false), "Export", "Enter name for file:",
			                    defaultName, false);
		}
	}

	/**
	 * Joins the text of every clip item with newlines and no trailing newline. Returns "" when
	 * there is no clipboard service or no primary clip.
	 */
	public final String getClipboardContents() {
		ClipboardManager clipboard = (ClipboardManager)this.getSystemService("clipboard");
		if (clipboard != null) {
			ClipData clip = clipboard.getPrimaryClip();
			if (clip != null) {
				StringBuilder sb = new StringBuilder();
				int count = clip.getItemCount();
				for (int i = 0; i < count; i++) {
					sb.append(clip.getItemAt(i).coerceToText(this));
					if (i != count - 1) {
						sb.append("\n");
					}
				}
				return sb.toString();
			}
		}
		return "";
	}

	/**
	 * cleanup runs the text through HtmlEscaper.cleanWord, and otherwise the text is only trimmed.
	 * After an exception, text keeps whatever was last assigned to it, and null becomes "".
	 */
	public final String getClipboardText(boolean cleanup) {
		String text = null;
		try {
			text = this.getClipboardContents();
			if (cleanup) {
				text = HtmlEscaper.cleanWord(text);
			} else {
				text = text.trim();
			}
		}
		catch (Exception e) {
		}
		return text == null ? "" : text;
	}

	/**
	 * AppSettings is built on first use from settings.properties in the settings directory at that
	 * moment, without synchronization. Later changes to the directory do not rebuild it.
	 */
	public final AppSettings getSettings() {
		if (this.settingsStore == null) {
			File file;
			synchronized (this.SETTINGS_LOCK) {
				file = new File(this.settingsDir.getAbsolutePath(), "settings.properties");
			}
			this.settingsStore = new AppSettings(this, file);
		}
		return this.settingsStore;
	}

	/**
	 * The saved configDir is used only when its parent can be read and written; otherwise the
	 * result is ".fora" under getStorageBase(). The returned directory is not created here.
	 */
	public final File resolveConfigDir() {
		File defaultDir = new File(this.getStorageBase(), ".fora");
		String configured = this.configPrefs.getString("configDir", null);
		if (configured != null) {
			File dir = new File(configured);
			try {
				File parent = dir.getParentFile();
				if (parent != null && parent.canRead() && parent.canWrite()) {
					return dir;
				}
			}
			catch (Exception e) {
			}
		}
		return defaultDir;
	}

	/**
	 * Expects dictionaryLoader to be set, as onCreate does. The loaded flag is read under the
	 * loader's stateLock.
	 */
	public final boolean isDictionaryReady(boolean notify) {
		DictionaryStore loader = this.dictionaryLoader;
		boolean loaded;
		synchronized (loader.stateLock) {
			loaded = loader.loaded;
		}
		if (loaded) {
			return true;
		}
		// Remind the user at most once every five seconds.
		if (notify && System.currentTimeMillis() - this.lastBusyToastTime > 5000L) {
			this.lastBusyToastTime = System.currentTimeMillis();
			this.showToast("Please wait while loading dictionaries", false);
		}
		return false;
	}

	/**
	 * The export folder sits next to the settings directory, named "fora-exported". It is created
	 * on demand, and null is returned when it cannot be created.
	 */
	public final File getExportDir() {
		File dir = new File(this.getSettingsDir().getParent(), "fora-exported");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log2.warn("Can't create directory to export to");
			return null;
		}
		return dir;
	}

	/**
	 * From API 29 onward, this returns the first readable and writable app-specific external
	 * directory. On older releases, or when none qualifies, it falls back to the shared external
	 * storage root.
	 */
	public final File getStorageBase() {
		if (Build.VERSION.SDK_INT >= 29) {
			for (File file : this.getExternalFilesDirs(null)) {
				if (file != null && file.canRead() && file.canWrite()) {
					return file;
				}
			}
		}
		return Environment.getExternalStorageDirectory();
	}

	public final ForaDictionary getActiveDictionary() {
		// Returns null both when no dictionary activity is registered and when the registered one
		// has been destroyed.
		ForaDictionary activity = this.dictionaryActivity;
		if (activity != null && !activity.destroyed) {
			return activity;
		}
		return null;
	}

	public final File getSettingsDir() {
		// Builds a new File under the lock, so the caller gets a consistent snapshot of
		// settingsDir.
		synchronized (this.SETTINGS_LOCK) {
			return new File(this.settingsDir.getAbsolutePath());
		}
	}

	public static class ExportException extends RuntimeException {
		public ExportException(String message) {
			super(message);
		}
	}

	/**
	 * SETTINGS_LOCK guards settingsDir, STORAGE_LOCK surrounds the storageWritable check in
	 * onCreate, taskLock serialises handler posts, and backupLock covers reads and writes of
	 * backupPrefs.
	 */
	public final Object SETTINGS_LOCK = new Object();
	public final Object STORAGE_LOCK = new Object();
	public final Object taskLock = new Object();
	public final Object backupLock = new Object();

	/**
	 * When this list is non-empty, updateBusyIndicator shows the busy state in the definitions
	 * page.
	 */
	public final ArrayList recentLookups = new ArrayList(0);

	// Premium/Purchase.
	public BillingConnection billingClient = null;
	/**
	 * productDetails and billingClient both have to be set before launchPurchaseFlow starts a flow
	 * instead of posting its delayed task.
	 */
	public ProductEntry productDetails = null;
	public boolean isPremium = false;
	public EntryInfo currentPurchase = new EntryInfo(null, -1L, -1, null);

	public boolean clipboardScanning = false;
	/**
	 * A value of -1 means no scanner notification is currently posted.
	 */
	public int scannerNotificationId = -1;
	public File settingsDir;
	public File externalDir;
	public SharedPreferences configPrefs;
	public SharedPreferences backupPrefs;
	public SharedPreferences premiumPrefs;
	public Handler handler;
	public int unusedIndex = -1;
	/**
	 * This starts far in the past, so the first "please wait" reminder in isDictionaryReady is
	 * always shown.
	 */
	public long lastBusyToastTime = Integer.MIN_VALUE;
	public ScannerService scannerService;
	public long lastLookupTime = -1L;
	/**
	 * Holds ResultPage entries. trimLookupEntries never lets the list grow past 120, which matches
	 * this initial capacity.
	 */
	public final ArrayList lookupEntries = new ArrayList(120);
	/**
	 * This is -1 only while lookupEntries is empty; trimLookupEntries otherwise keeps it within
	 * range.
	 */
	public int currentLookupIndex = -1;
	public int wordIndexBase = 0;
	public ForaDictionary dictionaryActivity;
	public FuzzyActivity fuzzyActivity;
	public FTSActivity ftsActivity;
	public WordListActivity wordListActivity;
	public SettingsActivity settingsActivity;
	public NotificationManager notificationManager;
	public AppSettings settingsStore;
	public boolean storageWritable = false;
	public DictionaryStore dictionaryLoader;
	public String currentWord = null;
	/**
	 * headwordIndex, set by selectHeadword and moveHeadwordIndex, indexes into this array.
	 */
	public String[] headwords = null;
	public String currentHeadword = null;
	public SearchResult[] profileItems = null;
	public boolean[] profileChecked = null;
	public ArrayList wordListItems = null;
	public boolean reverseOrder = false;
	/**
	 * These are lazily filled caches of getSortedWords for the two sort directions.
	 */
	public String[] sortedWordsAsc = null;
	public String[] sortedWordsDesc = null;
	public PowerManager.WakeLock wakeLock = null;
	public int activeCount = 0;
	public DictManActivity dictManActivity;
	public SessionState unusedHolder;
	/**
	 * Each of these cursors is -1 until something is selected; the move methods wrap them within
	 * their arrays.
	 */
	public int headwordIndex = -1;
	public int profileIndex = -1;
	public int wordListIndex = -1;
	public int wordIndex = -1;
	public Runnable pendingRunnable;
	public ProgressAlertDialog busyDialog;
	public VoiceActivity voiceActivity;
	// Set before DictManActivity starts: 0 add dictionary lastLookupTime to the profile, 1 FreeDict
	// list, 2 bundled examples; -1 none.
	public int startAction = -1;
}
