package unnamed;

/** Holds the listener box of a chained callback. */
public final class ListenerEntry {
    public final Object listener;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
