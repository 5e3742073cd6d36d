/*
 * Runs deferred UI and background work: run switches on the action code and casts the payload to
 * the type that action expects, so each creator must pair code and payload correctly or run throws
 * ClassCastException. Several actions chain by wrapping this task in a new one, as when action 8
 * schedules action 7 and actions 11 and 10 hand off to each other. The later action then walks
 * back through its payload to the original objects. Actions that touch the dictionary screen often
 * check its destroyed flag first, so work posted after the screen closes is dropped.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGapCheck;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerScrollEnd;
import androidx.viewpager.widget.ViewPager;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.miroro.fora.PopupActivity;
import com.miroro.fora.ScannerService;
import com.miroro.fora.SettingsActivity;
import com.miroro.fora.WordListActivity;
import com.miroro.fora.view.Navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.apache.commons.lang3.concurrent.TimedSemaphore;

// Runnable whose action number selects the task performed on its payload.
public final class ForaTask implements Runnable
{
	public final int action;
	public final Object payload;

	public ForaTask(int action, Object payload)
	{
		this.action = action;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		int m = this.action;
		Object p = this.payload;

		switch (m)
		{
			// Opens the archive browser over the payload's target activity, starting at the app's
			// external directory and passing along the payload's listener and label.
			case 0:{ArchiveBrowseTask bt = (ArchiveBrowseTask)p; ForaApplication app = (ForaApplication) bt.owner; app.browseArchive((Activity) bt.target, (FileCallback) bt.listener, app.getExternalDir(), (String) bt.label);return;}
			// Caps the text view at 60% of the screen width and at 60% of the height in portrait
			// or 30% in landscape. For example, 1080x2400 portrait gives a max width of 648 and a
			// max height of 1440. API 30 and later read the current window metrics; older levels
			// read the default display metrics. When the dialog is no longer showing, the watcher
			// is disabled instead, and a showing dialog without a window changes nothing.
			case 1:{OrientationWatcher t = (OrientationWatcher)p; TextView v = t.textField; Activity s = t.activity; Dialog dialog = t.dialog; if (dialog.isShowing()){if (dialog.getWindow() != null){int screenWidth, screenHeight; if (Build.VERSION.SDK_INT >= 30){WindowMetrics windowMetrics = s.getWindowManager().getCurrentWindowMetrics(); screenWidth = windowMetrics.getBounds().width(); screenHeight = windowMetrics.getBounds().height();} else {DisplayMetrics displayMetrics = new DisplayMetrics(); s.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); screenWidth = displayMetrics.widthPixels; screenHeight = displayMetrics.heightPixels;} float width = (float)screenWidth; float height = (float)screenHeight; int orientation = s.getResources().getConfiguration().orientation; int maxHeight = (int)(height * (orientation == Configuration.ORIENTATION_PORTRAIT ? 0.6f : 0.3f)); v.setMaxWidth((int)(width * 0.6f)); v.setMaxHeight(maxHeight) ; }} else {t.disable();} return;}
			case 2:{DeferredTask2 dt2 = (DeferredTask2)p; dt2.app.postDeferredTask(dt2.id); return;}
			case 3:{ForaDictionary d = ((ActionCallback)p).dictionary; if (!d.destroyed){d.layoutSuggestions();} return;}
			// Reaches the dictionary through a message task, a request callback, a second message
			// task and its owner, then shows the audio failure toast.
			case 4:{((AlertChromeClient)((MessageTask)((RequestCallback)((MessageTask)p).owner).target).owner).dictionary.app.showToast("Failed to play audio", false); return;}
			// Any Throwable from release is swallowed, so a player in a bad state cannot break the
			// caller.
			case 5:{try{((MediaPlayer)((MessageTask)p).payload).release();}catch(Throwable t){}return;}
			// Joins the styled labels with <br> separators, none after the last one, so three
			// items give label1<br>label2<br>label3. An empty list shows the no-results message
			// for the title instead.
			case 6:{DictEntryHandler s = (DictEntryHandler)p; ArrayList<SearchEntry> items = (ArrayList<SearchEntry>)s.items; MessageTask msg = (MessageTask)s.context; if (!((AlertChromeClient)msg.owner).dictionary.destroyed){String contents; if (items.size() != 0){StringBuilder c = new StringBuilder(); for (int i = 0; i < items.size(); i++){c.append(ResultPage.applyResultStyle(items.get(i).label, -1L, ((AlertChromeClient)msg.owner).dictionary.app.getSettings(), true, true)); if (i != items.size() - 1){c.append("<br>");}} contents = c.toString();} else {contents = ForaDictionary.buildNoResultsMessage(((AlertChromeClient)msg.owner).dictionary, s.title);} ((AlertChromeClient)msg.owner).dictionary.definitionsView.setPopupContents(contents);} return;}
			// The payload is the action 8 task queued by case 8, so two unwraps lead back to its
			// compression task's dictionary. The restart prompt's dispatcher (code 3) wraps this
			// task.
			case 7:{ForaDictionary d = (ForaDictionary)((CompressionTask)((ForaTask)p).payload).payload; if (!d.destroyed){ForaApplication.showMessage(d, new ForaDispatcher(3, this), "Restart", "Restart is required. The app will exit now."); } return;}
			// Posts the deferred task for task.size, then after 100 ms queues action 7 wrapping
			// this task, which shows the restart prompt.
			case 8:{CompressionTask task = (CompressionTask)p; ForaDictionary d = (ForaDictionary)task.payload; d.app.postDeferredTask(task.size); d.app.postDelayed(100L, new ForaTask(7, this)); return;}
			case 9:{ForaDictionary d = ((DictionaryAction)((ViewHelper)p).owner).dictionary; d.handleAction(UiAction.PREMIUM);}return;
			// Submits a dictionary task with type 6 for the request's entry id to the dictionary
			// loader; its result goes to a code 7 dispatcher that wraps this task.
			case 10:{ProfileResultHandler request = (ProfileResultHandler)((ForaDispatcher)((ForaTask)p).payload).target; ((SuggestionTask)((TaskDispatcher)request.dispatcher).owner).dictionary.app.dictionaryLoader.submit(new DictionaryTask(((SuggestionTask)((TaskDispatcher)request.dispatcher).owner).dictionary.app.dictionaryLoader, request.entryId, new ForaDispatcher(7, this), 6)); return;}
			// Submits the query with an action 10 task wrapping this one. Action 10 then walks
			// back to the same ProfileResultHandler.
			case 11:{SuggestionTask dt = (SuggestionTask)((TaskDispatcher)((ProfileResultHandler)((ForaDispatcher)p).target).dispatcher).owner;  ForaDictionary d = dt.dictionary; if (!d.destroyed){String q = dt.query; dt.dictionary.submitSearch(new ForaTask(10, this), q);} return;}
			// Builds a progress dialog with the URL shown in angle brackets. Its bar, status text
			// and dialog are stored on the dictionary so other code can update and close them.
			// Dismissing the dialog and pressing Stop both route back through handlers with codes
			// 4 and 5 that wrap this task.
			case 12:{DictionaryTask4 st = (DictionaryTask4)((RequestCallback)p).target; if (!((UrlLinkHandler)st.owner).dictionary.destroyed){ AlertDialog.Builder builder = new AlertDialog.Builder(((UrlLinkHandler)st.owner).dictionary); View v = ((UrlLinkHandler)st.owner).dictionary.getLayoutInflater().inflate(LayoutResources.spell_checker, null); ((UrlLinkHandler)st.owner).dictionary.progressBar = (ProgressBar)v.findViewById(ViewIds.scProgressBar); ((UrlLinkHandler)st.owner).dictionary.statusText = (TextView)v.findViewById(ViewIds.scTextView); ((UrlLinkHandler)st.owner).dictionary.statusText.setText("<" + ((UrlLinkHandler)st.owner).url + ">"); builder.setView(v); ((UrlLinkHandler)st.owner).dictionary.progressDialog = builder.create(); ((UrlLinkHandler)st.owner).dictionary.progressDialog.setOnDismissListener(new DismissListener(4, this)); ((UrlLinkHandler)st.owner).dictionary.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Stop", new DialogClickHandler(5, this)); ((UrlLinkHandler)st.owner).dictionary.progressDialog.setCancelable(true); ((UrlLinkHandler)st.owner).dictionary.progressDialog.setOwnerActivity(((UrlLinkHandler)st.owner).dictionary); ((UrlLinkHandler)st.owner).dictionary.progressDialog.show();} return;}
			// Acts only while the page is still the one on screen. With results, it uploads
			// content positions and plays audio for the first level results; without them, it
			// updates the toolbar. The scroll target is height times flags divided by max(1,
			// sortOrder), which avoids division by zero: a height of 2000, flags 1 and sortOrder 4
			// give 500, posted after 1000 ms. Flags -1 means no scroll.
			case 13:{PageLoadTask task = (PageLoadTask)p; ResultPage page = (ResultPage)task.page; ForaDictionary d = (ForaDictionary)task.dictionary; if (!d.destroyed && page == d.definitionsView.getContent()){if (ForaDictionary.hasResults(page)){d.uploadContentPositions(); if (!d.destroyed){ResultPage p1 = d.definitionsView.getContent(); if (p1 != null && p1.level != 0){for (int i = 0; i < p1.level; i++){d.playEntryAudio(p1, (ContentPosition)p1.results.get(i));}}} }else {d.updateToolbar();} int scrollTo = page.flags; int count = Math.max(1, page.sortOrder); if (scrollTo != -1){int scrollTarget = d.definitionsView.getHeight() * scrollTo / count; d.app.postDelayed(1000L, new DispatchTask(scrollTarget, 2, this));}} return;}
			case 14:{DispatchRunnable task = (DispatchRunnable)p; ForaDictionary d = (ForaDictionary)task.fourthArg; if (!d.destroyed){((ProgressAlertDialog)task.thirdArg).dismiss();}return;}
			case 15:{ForaDictionary d = (ForaDictionary)((DictionaryTask4)p).owner; d.cancelPendingSpeech(); return;}
			case 16:{((Refresher)p).refresh(true); return;}
			case 17:{((Navigator)p).runScript(null) ;return;}
			case 18:{((PopupActivity)p).finish(); return;}
			// Starts the item animator's pending removals, then moves, changes and additions. The real
			// animator keeps its own pending lists, and the view clears its posted-runner flag itself.
			case 19:{RecyclerView rv = (RecyclerView)p; RecyclerView.ItemAnimator itemAnimator = rv.getItemAnimator(); if (itemAnimator != null) { itemAnimator.runPendingAnimations(); } return;}
			case 20:{((ScannerService)p).pollClipboard(); return;}
			// Opens the file browser at the external directory, or at the storage base when that
			// directory is null, with filter kind 12; the choice comes back through a code 28
			// dispatcher wrapping this task.
			case 21:{SettingsActivity activity = ((SettingsItemClickListener)p).activity; File file = activity.app.getExternalDir(); ForaApplication app = activity.app; app.browseFiles(activity, new ForaDispatcher(28, this), file == null ? app.getStorageBase() : file, new FileKindFilter(12)); return;}
			case 22:{StaggeredGapCheck.run((StaggeredGridLayoutManager)p); return;}
			// Calls TimedSemaphore's non-public endOfPeriod on the payload by reflection; any
			// reflective failure is rethrown unchecked.
			case 23:{try { java.lang.reflect.Method endOfPeriod = TimedSemaphore.class.getDeclaredMethod("endOfPeriod"); endOfPeriod.setAccessible(true); endOfPeriod.invoke(p); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); } return;}
			case 24:{Toolbar tb = (Toolbar)p; tb.showOverflowMenu(); return;}
			case 25:{((oh0)p).q(0); return;}
			case 26:{ViewPager v = (ViewPager)p; PagerScrollEnd.run(v); return;}
			case 27:{((WordListActivity)p).saveWords(); return;}
			case 28:{((ConnectionListener)p).onConnected();return;}
			// Every other code, negatives included, lands here and disconnects the client reached
			// through the payload, with a message that names the client's runtime class.
			default:{ApiClient b = ((y70)p).b.client; b.disconnect(b.getClass().getName() + " disconnecting because it was signed out.");return;}
		}
	}
}
