package unnamed;

/** A DICT server to query, by host name (clientName). */
public final class ServerEntry {
    public final int kind;
    public String clientName;

    public ServerEntry(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return this.clientName;
    }
}
