package unnamed;

/**
 * Progress of a long job (dictionary upgrade, split) shown by the dictionary manager: the job
 * starts with its id and cancel action, reports percent and step, and ends finished or failed.
 */
public interface ProgressCallback {
    void onTaskStarted(long taskId, Runnable cancel);

    void onRankerError(int percent, String step);

    void updateDurationReceived(long taskId);

    void onInitialized(long taskId, String error);
}
