/*
 * Callback that takes a File; its single abstract method makes it usable as a lambda target.
 */
package unnamed;

import java.io.File;

public interface FileConsumer {
    void accept(File file);
}
