package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

/**
 * Steps of Import Collection: kind 0 runs after each file (counts it and imports the next, see
 * TaskRunner 11), kind 1 reports the total once the queue is empty.
 */
public final class FileStep implements Runnable {
    public final DictManRunnable task;
    public final int kind;

    public FileStep(DictManRunnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            new TaskRunner(11, this).run();
            return;
        }
        DictManActivity activity = this.task.activity;
        if (!activity.finished) {
            ForaApplication.showMessage(activity, null, "Import Collection", DictManActivity.buildResultMessage(activity.exportCount, false));
        }
    }
}
