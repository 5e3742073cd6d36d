package unnamed;

public final class WaiterNode {
    public static final WaiterNode NOT_STARTED;
    public volatile Thread thread;
    public volatile WaiterNode next;

    static {
        NOT_STARTED = new WaiterNode(0);
    }

    public WaiterNode() {
        this.thread = Thread.currentThread();
    }

    // Creates a node without recording the current thread.
    public WaiterNode(int marker) {
    }
}
