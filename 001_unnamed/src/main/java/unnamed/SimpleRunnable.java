package unnamed;

/**
 * Handle for speech that never started; running it does nothing.
 */
public final class SimpleRunnable implements Runnable {
    public final int kind;

    public SimpleRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
