// Stands in for protobuf-lite's GeneratedMessageLite.Builder as shrunk inside Play Billing (jq0): b() is copyOnWrite, a() is build, field b the message being built.
package unnamed;

public abstract class jq0 {
    public Object b;
    // true while b may be seen by others (built, or taken from a message by toBuilder)
    private boolean shared;

    protected jq0(Object instance, boolean shared) {
        this.b = instance;
        this.shared = shared;
    }

    protected abstract Object copy(Object message);

    /** copyOnWrite: the builder gets its own copy before the message is changed. */
    public final void b() {
        if (shared) {
            b = copy(b);
            shared = false;
        }
    }

    /** build: returns the message; later changes through this builder go to a copy. */
    public final Object a() {
        shared = true;
        return b;
    }
}
