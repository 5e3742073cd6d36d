// Stands in for the per-API connection manager of Play services' GoogleApiManager (also shrunk to nl0). This app connects to no Play services API, so nothing is ever queued on it.
package unnamed;

import android.util.Log;

public final class ConnectionListener {
    public final ApiClient client;

    public ConnectionListener(ApiClient client) {
        this.client = client;
    }

    /** The connection failed. */
    public void onResult(ConnectionResult result, Exception e) {
        Log.w("GoogleApiManager", "Connection failed: " + result, e);
    }

    /** The connection was suspended for the given cause. */
    public void onStateChanged(int cause) {
        Log.w("GoogleApiManager", "Connection suspended, cause " + cause);
    }

    /** The client connected. Calls are never queued here, so none wait to be sent. */
    public void onConnected() {
    }
}
