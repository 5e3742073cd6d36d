/*
 * Runs one upload attempt for an event. It first queues an EventStoreJob of kind 1 on the database
 * executor. It then uploads directly when a connected network is active, or otherwise queues a
 * ReloadTask on the same executor. A SynchronizationException passes the event to the retry
 * scheduler with the next attempt number. onComplete runs whether the attempt succeeds or throws.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Objects;

public final class NetworkRetryRunnable implements Runnable {
	
	public final Config uploader;
	
	public final JobBuilder event;
	
	public final int attempt;
	
	public final Runnable onComplete;
	
	public NetworkRetryRunnable (
			Config uploader,
			JobBuilder event,
			int attempt,
			Runnable onComplete) {
		this.uploader = uploader;
		this.event = event;
		this.attempt = attempt;
		this.onComplete = onComplete;
	}
	
	@Override
	public final void run () {
		Config sh = uploader;
		
		JobBuilder event = this.event;

		int transportContext = attempt;

		Runnable onComplete = this.onComplete;
		
		SqliteStore loader = sh.dbExecutor;
		
		try {
			
			SqliteStore eventStore = sh.eventStore;
			
			// A null eventStore throws here before any job is queued. The catch does not handle
			// that exception, but the finally block still runs onComplete.
			Objects.requireNonNull(eventStore);
			
			loader.execute(new EventStoreJob(eventStore, 1));
			
			ConnectivityManager manager = ((ConnectivityManager) sh
					.context.getSystemService("connectivity"));
			
			NetworkInfo activeNetwork = manager
					.getActiveNetworkInfo();
			
			boolean flag = Boolean.TRUE;
			
			// XOR with true negates the check, so flag2 is true only when there is no active,
			// connected network.
			boolean flag2 = (activeNetwork != null && activeNetwork
					.isConnected()) ^ flag;
			
			if (!flag2) {
				
				sh.uploadEvent(event, transportContext);
			} else {
				
				ReloadTask task = new ReloadTask(
						sh, event, transportContext);
				
				loader.execute(task);
			}
		} catch (SynchronizationException ex) {
			
			RetryScheduler scheduler = sh.retryScheduler;
			
			// The attempt number goes up by one for the retry, so attempt 2 is rescheduled as
			// attempt 3.
			scheduler.retry(event, transportContext + 1, false);
		} finally {
			
			onComplete.run();
		}
	}
}
