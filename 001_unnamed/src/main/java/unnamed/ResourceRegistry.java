/*
 * Abstract base holding a map of entries and an insertion-ordered set of names, with an empty
 * reset for subclasses to override. closeQuietly closes any Closeable and passes an IOException to
 * Assertions.handle instead of throwing it.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class ResourceRegistry {

    public final HashMap entries = new HashMap();
    public final LinkedHashSet names = new LinkedHashSet();

    public static void closeQuietly(Object obj) {
        // Null and objects that are not Closeable fail this check and are left alone.
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (IOException e) {
                Assertions.handle(e);
            }
        }
    }

    public void reset() {
    }
}
