/*
 * Holds an optional runnable and a kind number; run forwards the call to the runnable, so a null
 * runnable makes running a no-op.
 */
package unnamed;

/**
 * Runs the wrapped runnable, if there is one.
 */
public final class RunnableWrapper implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public RunnableWrapper(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
