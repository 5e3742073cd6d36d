package unnamed;

/**
 * Common type of the no-argument callbacks.
 */
public interface BaseCallback {
}
