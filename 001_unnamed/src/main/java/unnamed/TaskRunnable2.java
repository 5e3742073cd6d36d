/*
 * Runs one of two jobs chosen by kind. Kind 0 adjusts the application's activeCount and holds a
 * partial wake lock while the count is non-zero, releasing it at zero. Any other kind finishes a
 * lookup on a ResultPage, appending an interrupted entry when cancelled. A page with a non-zero
 * level gets a page load posted; one at level 0 gets a fresh random search id and a follow-up
 * MessageTask. Either way the status text and the caller's completion runnable follow.
 */
package unnamed;

import android.os.PowerManager;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

public final class TaskRunnable2
implements Runnable
{
	public final int kind;

	public final Object target;

	public final boolean cancelled;

	public TaskRunnable2(Object target, boolean cancelled, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.cancelled = cancelled;
	}

	@Override
	public void run()
	{
		int kind = this.kind;
		boolean cancelled = this.cancelled;
		Object target = this.target;
		switch (kind)
		{
		case 0:
			ForaApplication application = (ForaApplication) target;
			// Here cancelled means increment: true adds one, false subtracts one. Two starts and
			// one stop leave 1, so the lock is kept.
			int counter = application.activeCount += cancelled ? 1 : -1;
			PowerManager.WakeLock wakeLock = application.wakeLock;
			if (counter != 0)
			{
				// While the count stays non-zero an existing lock is kept, never acquired twice.
				if (wakeLock != null) {
					return;
				}
				try
				{
					PowerManager powerManager = (PowerManager) application.getSystemService("power");
					if (powerManager != null)
					{
						wakeLock = powerManager.newWakeLock(1, "Fora Dictionary: Progress");
						application.wakeLock = wakeLock;
						// The lock expires after 86400000 ms (24 hours) even if never released.
						wakeLock.acquire(86400000L);
					}
				}
				catch (Exception ex)
				{
					// A failure to get the lock is only printed; the count has already changed.
					ex.printStackTrace();
					return;
				}
			}
			else
			{
				try
				{
					if (wakeLock != null)
					{
						wakeLock.release();
						application.wakeLock = null;
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return;
				}
			}
			return;
		default:
			ForaDispatcher dispatcher = (ForaDispatcher) target;
			DispatchRunnable dispatchRunnable = (DispatchRunnable) dispatcher.target;
			((ResultPage) dispatchRunnable.firstArg).selected = true;
			((ResultPage) dispatchRunnable.firstArg).compressed = cancelled;
			if (cancelled)
			{
				((ResultPage) dispatchRunnable.firstArg).results.add(
					new ContentPosition(
						new SearchEntry((String) dispatchRunnable.secondArg, "Interrupted",
							"<div style=\"color:red; text-align:center;\"><b><i>(Interrupted)</i></b></div>",
							-1L, null)));
				// The view is updated only if the dictionary is alive, this page is current and
				// its timestamp matches lastSearchId, so a stale lookup never writes to the
				// screen.
				if (!((ForaDictionary) dispatchRunnable.fourthArg).destroyed &&
					((ForaDictionary) dispatchRunnable.fourthArg).getCurrentEntry() ==
					(ResultPage) dispatchRunnable.firstArg &&
					((ForaDictionary) dispatchRunnable.fourthArg).lastSearchId ==
					((ResultPage) dispatchRunnable.firstArg).timestamp)
				{
					((ForaDictionary) dispatchRunnable.fourthArg).definitionsView.appendHtml2(
						"<div style=\"color:red; text-align:center;\"><b><i>(Interrupted)</i></b></div><br>");
				}
			}
			// The same freshness check guards posting the page load task to the main thread.
			if (((ResultPage) dispatchRunnable.firstArg).level != 0)
			{
				if (!((ForaDictionary) dispatchRunnable.fourthArg).destroyed &&
					((ForaDictionary) dispatchRunnable.fourthArg).getCurrentEntry() ==
					(ResultPage) dispatchRunnable.firstArg &&
					((ForaDictionary) dispatchRunnable.fourthArg).lastSearchId ==
					((ResultPage) dispatchRunnable.firstArg).timestamp)
				{
					((ForaDictionary) dispatchRunnable.fourthArg).app.postToMain(new ForaTask(13, new PageLoadTask((ForaDictionary) dispatchRunnable.fourthArg, (ResultPage) dispatchRunnable.firstArg)));
				}
			}
			else
			{
				// The new id is scheduled first, then a MessageTask on the shared executor reports
				// back through a RequestCallback tied to this runnable and that id.
				long newSearchId = ((ForaDictionary) dispatchRunnable.fourthArg).app.
					getSettings().random.nextLong();
				((ForaDictionary) dispatchRunnable.fourthArg).app.postDelayedTask(newSearchId);
				DictionaryStore.executor.submit(
					new MessageTask((String) dispatchRunnable.secondArg,
						new RequestCallback(this, newSearchId, 7), 14, false));
			}
			((ForaDictionary) dispatchRunnable.fourthArg).definitionsView
				.setElementHtml("QUERY_STATUS", (((ResultPage) dispatchRunnable.firstArg).level == 1 ?
					"1 result" : MathUtils.concat(new StringBuilder(),
						((ResultPage) dispatchRunnable.firstArg).level, " results")).concat("\u00a0"));
			// The caller's follow-up of submitSearch runs once the lookup has ended.
			Runnable onComplete = (Runnable) dispatchRunnable.thirdArg;
			// The completion runnable goes to the main thread whether or not the lookup was
			// cancelled.
			if (onComplete != null) {
				((ForaDictionary) dispatchRunnable.fourthArg).app.postToMain(onComplete);
			}
		}
	}
}
