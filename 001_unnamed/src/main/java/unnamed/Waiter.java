package unnamed;

public final class Waiter {
    /**
     * Shared instance created with the constructor that binds no thread.
     */
    public static final Waiter sentinel = new Waiter(0);
    
    public volatile Thread thread;
    public volatile Waiter next;
    
    /**
     * Records the calling thread as the thread of this waiter.
     */
    public Waiter() { this.thread = Thread.currentThread(); }
    
    // Creates a waiter that is not bound to any thread.
    public Waiter(int unused) {}
}
