package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * Shows on the main thread how far a wildcard or regex search has got (percent; kind 0 at its
 * start, 1 while it runs) in the main screen's progress bar.
 */
public final class ProgressTask implements Runnable {
    public final int percent;
    public final int kind;
    public final RequestCallback callback;

    public ProgressTask(int percent, int kind, RequestCallback callback) {
        this.percent = percent;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        ForaDictionary dictionary = this.callback.getDictionary();
        if (dictionary != null && !dictionary.destroyed && dictionary.progressBar != null) {
            dictionary.progressBar.setProgress(this.kind == 0 ? 0 : this.percent);
        }
    }
}
