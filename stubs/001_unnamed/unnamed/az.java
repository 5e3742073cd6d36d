// Stands in for datatransport's MetadataBackendRegistry (shrunk to az): finds the upload backend of a name through the factories named in the manifest.
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;
import java.util.Map;

public final class az {
    public final Context context;
    public final w4 creationContextFactory;
    // kind 6 reads the backend names from TransportBackendDiscovery's meta-data once
    private final TaggedHolder factories;
    private final Map<String, TransportBackend> backends = new HashMap<>();

    public az(Context context, w4 creationContextFactory) {
        this.context = context;
        this.creationContextFactory = creationContextFactory;
        this.factories = new TaggedHolder(context);
    }

    /** The backend of the name, or null when no factory is registered for it. */
    public synchronized TransportBackend lookup(String name) {
        if (backends.containsKey(name)) {
            return backends.get(name);
        }
        CctBackendFactory factory = factories.getBackendFactory(name);
        TransportBackend backend = factory != null ? factory.create(context) : null;
        backends.put(name, backend);
        return backend;
    }
}
