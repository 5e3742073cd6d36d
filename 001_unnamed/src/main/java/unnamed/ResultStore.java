package unnamed;

/** Where a DICT server query reports to: its task id and the activity that waits for it. */
public final class ResultStore {
    public final long taskId;
    public final Object owner;
    public final Object activity;

    public ResultStore(long taskId, Object owner, Object activity) {
        this.taskId = taskId;
        this.owner = owner;
        this.activity = activity;
    }
}
