/*
 * Linked waiter node that records the thread creating it; volatile fields make changes to thread
 * and next visible to other threads.
 */
package unnamed;

public final class WaiterNode2 {
    public static final WaiterNode2 SENTINEL = new WaiterNode2(0);
    public volatile Thread thread;
    public volatile WaiterNode2 next;

    public WaiterNode2() {
        Thread current = Thread.currentThread();
        this.thread = current;
    }

    // Sentinel node; not bound to any thread.
    public WaiterNode2(int marker) {
    }
}
