// Stands in for Play services' per-client connection callbacks (client, its key, account and scopes), which R8 merged with Play Billing's broadcast manager (resourceKey holds the purchases listener).
package unnamed;

import android.util.Log;

public final class ApiClientHolder {
    public final Object client;
    public final Object manager;
    public final Object resourceKey;
    public Object accountAccessor;
    public Object scopes;
    public boolean connected;

    public ApiClientHolder(Object client, Object manager, Object resourceKey) {
        this.client = client;
        this.manager = manager;
        this.resourceKey = resourceKey;
    }

    /** The connection cannot go on. */
    public void reportFailure(ConnectionResult result) {
        Log.w("GoogleApiManager", "Connection failed: " + result);
    }
}
