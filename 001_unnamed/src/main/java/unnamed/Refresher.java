package unnamed;

/**
 * Something that can be told to refresh itself.
 */
public interface Refresher {
    void refresh(boolean force);
}
