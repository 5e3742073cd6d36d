// Stands in for Play services' TaskCompletionSource (shrunk to fb0): a task completed once, with a result or an exception.
package unnamed;

public final class fb0 {
    private final Object lock = new Object();
    private boolean complete;
    private Exception exception;

    /** trySetException: false when the task was already complete. */
    public boolean a(Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
            return true;
        }
    }
}
