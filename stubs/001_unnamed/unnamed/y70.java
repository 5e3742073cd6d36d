// Stands in for a shrunk Play services runnable state (y70) holding the per-API connection manager it acts on.
package unnamed;

public final class y70 {
    public final ConnectionListener b;

    public y70(ConnectionListener manager) {
        this.b = manager;
    }
}
