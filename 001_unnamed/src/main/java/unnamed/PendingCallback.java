/*
 * Base for a callback tied to a client and a request id with extras; subclasses decide readiness
 * and how a result is delivered.
 */
package unnamed;

import android.os.Bundle;

public abstract class PendingCallback {
    public boolean flagged;
    public final int requestId;
    public final Bundle extras;
    public final com.google.android.gms.common.internal.a client;
    public Boolean completed;
    public final com.google.android.gms.common.internal.a clientRef;

    public PendingCallback(com.google.android.gms.common.internal.a client, int requestId, Bundle extras) {
        this.client = client;
        this.clientRef = client;
        // Starts with completed set to TRUE and flagged false; client and clientRef hold the same
        // object.
        this.completed = Boolean.TRUE;
        this.flagged = false;
        this.requestId = requestId;
        this.extras = extras;
    }

    public abstract void deliver(ma result);

    public abstract boolean isReady();
}
