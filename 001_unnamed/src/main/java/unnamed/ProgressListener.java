package unnamed;

import com.miroro.fora.DictManActivity;

/**
 * Progress of one DictZip compression (merge false) or decompression of the dictionary manager's
 * queue. On success the queue goes on with its next file (TaskRunner 19); on failure it stops and
 * the error is shown (MessageTask 0); runner runs when the queue ends.
 */
public final class ProgressListener {
    public final DictManActivity activity;
    public final boolean merge;
    public final TaskRunner runner;

    public ProgressListener(DictManActivity activity, boolean merge, TaskRunner runner) {
        this.activity = activity;
        this.merge = merge;
        this.runner = runner;
    }

    public void addTask(long taskId, Runnable cancel) {
        this.activity.app.postDelayedTask(taskId);
        this.activity.app.showProgress(this.activity, cancel, "Preparing");
    }

    public void updateProgress(int percent, String step) {
        this.activity.app.updateProgress(this.activity, step, percent);
    }

    public void onSuccess(long taskId) {
        this.activity.app.postDeferredTask(taskId);
        this.activity.app.hideProgress(this.activity);
        this.activity.app.postToMain(new TaskRunner(19, this));
    }

    public void onFailure(long taskId, String error) {
        this.activity.app.postDeferredTask(taskId);
        this.activity.app.hideProgress(this.activity);
        this.activity.app.postToMain(new MessageTask(0, this, error));
    }
}
