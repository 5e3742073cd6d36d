/*
 * Mutable record of an id, an owning ListenerTarget, lifecycle states and four extra ints; both
 * constructors that take arguments start current and target state at RESUMED.
 */
package unnamed;

public final class LifecycleEntry {
    public LifecycleState state;
    public ListenerTarget owner;
    public boolean hasExtra;
    public int firstExtra;
    public int secondExtra;
    public int thirdExtra;
    public int fourthExtra;
    public LifecycleState targetState;
    public int id;

    public LifecycleEntry(int n, ListenerTarget listenerTarget) {
        this.id = n;
        this.owner = listenerTarget;
        this.hasExtra = false;
        LifecycleState resumed = LifecycleState.RESUMED;
        this.state = resumed;
        this.targetState = resumed;
    }

    /**
     * Same as the two-argument constructor except that hasExtra is set true; marker is not stored.
     */
    public LifecycleEntry(int n, ListenerTarget listenerTarget, int marker) {
        this.id = n;
        this.owner = listenerTarget;
        this.hasExtra = true;
        LifecycleState resumed = LifecycleState.RESUMED;
        this.state = resumed;
        this.targetState = resumed;
    }

    /**
     * Leaves every field at its Java default: null states and owner, false, zeros.
     */
    public LifecycleEntry() {
    }
}
