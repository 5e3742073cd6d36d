package unnamed;

/**
 * Callback with a single no-argument method.
 */
public interface Callback extends BaseCallback {
    /**
     * Takes no arguments and returns nothing, so results must travel through shared state.
     */
    void execute();
}
