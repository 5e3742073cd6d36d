// Stands in for the library runnable that the copied callback registry posts to report a finished dispatchDestroy: it calls the completion callback.
package unnamed;

public final class CompletionTask implements Runnable {
    public final CompletionCallback callback;

    public CompletionTask(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
