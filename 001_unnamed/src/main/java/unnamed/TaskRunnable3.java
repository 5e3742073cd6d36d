/*
 * A single Runnable that does one of four jobs, chosen by kind. Kind 0 looks up a transport
 * backend and queues the prepared event. Kind 1 applies window insets. Kind 2 loads EmojiCompat
 * metadata on a given executor. Any other kind shows an alert dialog. The three object slots are
 * cast in run to the types that kind needs, so the constructor arguments must match the kind.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.LoaderCallbackWrapper;

import com.miroro.fora.FileManagerActivity;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class TaskRunnable3 implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * This constructor always sets kind 0, and the transport argument is not stored.
   */
  public TaskRunnable3(SchedulerState scheduler, JobBuilder event, Assertions transport, EventRecord definition) {
    this.kind = 0;
    this.first = scheduler;
    this.second = event;
    this.third = definition;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        SchedulerState scheduler = (SchedulerState) this.first;
        JobBuilder event = (JobBuilder) this.second;
        String transportName = event.backendName;
        EventRecord definition = (EventRecord) this.third;
        Logger logger = SchedulerState.LOGGER;
        try {
          TransportBackend backend = scheduler.store.lookup(transportName);
          // When no backend is registered under the name, a warning is logged and no task is
          // queued.
          if (backend == null) {
            String message = "Transport backend '" + transportName + "' is not registered";
            logger.warning(message);
            new IllegalArgumentException(message);
          } else {
            // The backend found must be a DefaultTransportBackend; its prepared record is handed
            // to a DropEventReader on the secondary queue.
            EventRecord jobDef = ((DefaultTransportBackend) backend).prepare(definition);
            scheduler.secondaryQueue.submit(new DropEventReader(scheduler, event, jobDef, 0));
          }
        } catch (Exception ex) {
          logger.warning("Error scheduling event " + ex.getMessage());
        }
        return;
      }
      case 1: {
        Window window = (Window) this.first;
        Holder holder = (Holder) this.second;
        HtmlEscaper cHtmlEscaper = (HtmlEscaper) holder.value;
        WindowInsetsCompat insets = (WindowInsetsCompat) this.third;
        View view = window.getDecorView();
        // From API 26, the top of type mask 1 and the bottom of type mask 2 (status and navigation
        // bars in WindowInsetsCompat.Type) are applied. The bottom is applied only when it is
        // greater than 0, and each side has its own BooleanDispatcher flag.
        if (Build.VERSION.SDK_INT >= 26) {
          try {
            ActivityThemeHelper.applyInset(window, true, insets.getInsets(1).top, new BooleanDispatcher(holder, 0));
            int length = insets.getInsets(2).bottom;
            if (length > 0) ActivityThemeHelper.applyInset(window, false, length, new BooleanDispatcher(holder, 1));
          } catch (Exception ex) {
            // failures are ignored
          }
        } else {
          // Before API 26, the insets are read from the decor view instead and stored on the
          // holder's escaper.
          cHtmlEscaper.setTopInset(ActivityThemeHelper.readInset(view, true));
          cHtmlEscaper.setBottomInset(ActivityThemeHelper.readInset(view, false));
        }
        return;
      }
      case 2: {
        RuntimeBuilder context = (RuntimeBuilder) this.first;
        EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
          FontRequestEmojiCompatConfig providerInstaller = DefaultEmojiCompatConfig.create(context.appContext);
          // The throw sends a missing font provider to the same catch as any other failure.
          if (providerInstaller == null) throw new RuntimeException("EmojiCompat font provider not available on this device.");
          FontRequestEmojiCompatConfig metadata = providerInstaller;
          // The executor is set before load starts; the config takes the loader's lock for it.
          synchronized (metadata) {
            metadata.setLoadingExecutor(threadPoolExecutor);
          }
          LoaderCallbackWrapper.load(providerInstaller, new LoaderCallbackWrapper(callback, threadPoolExecutor));
        } catch (Throwable th) {
          // On any failure, the callback is told, and the executor is shut down so it does not
          // keep idle threads.
          callback.onFailed(th);
          threadPoolExecutor.shutdown();
        }
        return;
      }
      default: {
        FileManagerActivity activity = (FileManagerActivity) this.first;
        String title = (String) this.second;
        String message = (String) this.third;
        int guard = FileManagerActivity.initGuard;
        // A dialog is not shown for a finishing activity, because Android rejects showing a window
        // whose activity is going away.
        if (!activity.isFinishing()) {
          new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(true)
              .setPositiveButton("OK", null).create().show();
        }
        return;
      }
    }
  }

  /**
   * General constructor: the caller picks the kind and must pass objects of the types run casts to
   * for that kind.
   */
  public TaskRunnable3(Object S1Service, Object event, Object hookBatch, int kind) {
    this.kind = kind;
    this.first = S1Service;
    this.second = event;
    this.third = hookBatch;
  }
}
