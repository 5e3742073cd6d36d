/*
 * Completes its FullTextIndex with an exception, then notifies the index's ProgressListener.
 */
package unnamed;

public final class TaskCompletion {
    public final FullTextIndex source;

    public TaskCompletion() {
        this.source = new FullTextIndex();
    }

    public final void setException(Exception exception) {
        FullTextIndex full = this.source;
        zq.l(exception, "Exception must not be null");
        synchronized (full.root) {
            // Once writable is set, later calls return early; the listener is called outside the
            // lock.
            if (full.writable) {
                return;
            }
            full.writable = true;
            full.textIndex = exception;
        }
        ((ProgressListener) full.index).onComplete(full);
    }
}
