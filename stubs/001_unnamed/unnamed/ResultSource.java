// Stands in for Play services' GoogleApiManager: its table of connected API clients by key.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultSource {
    public final Map clients = new ConcurrentHashMap();
}
