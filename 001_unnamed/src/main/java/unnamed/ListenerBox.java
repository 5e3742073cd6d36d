package unnamed;

/** Holds the object a chained callback reports to. */
public final class ListenerBox {
    public final Object owner;

    public ListenerBox(Object owner) {
        this.owner = owner;
    }
}
