// Stands in for Play services' ListenerHolder.ListenerKey: a map key made of a listener (by identity) and a type name.
package unnamed;

public final class ListenerKey {
    public final Object listener;
    public final String type;

    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListenerKey && ((ListenerKey) o).listener == listener && ((ListenerKey) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
