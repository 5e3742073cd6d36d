package unnamed;

import com.miroro.fora.ForaApplication;

/**
 * Kind 3 (on the main thread): marks the request id payload as pending, which shows the busy
 * indicator, and releases it after second ms unless second is not positive. Kinds 0 and 1 (on
 * the store's thread): move dictionary second one place up (0) or down (1) in profile payload.
 */
public final class DelayedTask implements Runnable {
    public final Object app;
    public final long payload;
    public final long second;
    public final int kind;

    public DelayedTask(Object app, long payload, long second, int kind) {
        this.app = app;
        this.payload = payload;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 3) {
            ForaApplication application = (ForaApplication) this.app;
            application.recentLookups.add(Long.valueOf(this.payload));
            ForaApplication.updateBusyIndicator(application);
            if (this.second > 0L) {
                application.postDelayed(this.second, new TaskRunner(27, this));
            }
            return;
        }
        ((DictionaryStore) this.app).moveInProfile(this.payload, this.second, this.kind == 1);
    }
}
