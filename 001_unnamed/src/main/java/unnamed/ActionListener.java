package unnamed;

/**
 * Called once a message dialog has been closed.
 */
public interface ActionListener {
    void onDone();
}
