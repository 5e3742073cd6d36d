/*
 * Listener that wraps a ListenerTarget; noop only calls getClass on it, which throws when the
 * target is null.
 */
package unnamed;

public final class ListenerAdapter implements Listener {
    public final ListenerTarget wrapped;

    public ListenerAdapter(ListenerTarget billingClient) {
        wrapped = billingClient;
    }

    public final void noop() {
        this.wrapped.getClass();
    }
}
