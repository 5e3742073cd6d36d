package unnamed;

/**
 * Marks the object a RootLayout notifies after it changes size.
 */
public interface ResizeListener {
}
