// Stands in for the completion callback handed to the copied back-callback registry's dispatchDestroy.
package unnamed;

public interface CompletionCallback {
    void onComplete();
}
