package unnamed;

import java.io.File;

/**
 * Predicate for File objects.
 */
public interface FileAcceptor {
    /**
     * Returns true when the entry should be kept or shown.
     */
    boolean accepts(File entry);
}
