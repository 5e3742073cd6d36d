package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

// Shared synchronized map with weakly held keys
public abstract class WeakTypeCache {

    public static final Map cache;

    static {
        // Every call locks the map; iterating over it still needs a manual lock on the map.
        cache = Collections.synchronizedMap(new WeakHashMap<>());
    }
}
