/*
 * Pending callback tied to a connection client that passes a connection status to k on the
 * client's i, both when asked whether it is ready and on delivery.
 */
package unnamed;

import android.os.Bundle;

public final class ConnectionHandler
        extends PendingCallback {

    public final com.google.android.gms.common.internal.a connectionClient;

    public ConnectionHandler(
            com.google.android.gms.common.internal.a connectionClient,
            int status,
            Bundle bundle) {

        super(connectionClient, status, bundle);
        this.connectionClient = connectionClient;
    }

    @Override 
	public final boolean isReady() 
	{
        // Every call hands SUCCESS to the client before returning true.
        this.connectionClient.i.k(ConnectionStatus.SUCCESS);
        return true;
    }

    @Override 
	public final void deliver(ConnectionStatus connectionResult) {
        com.google.android.gms.common.internal.a client = this.connectionClient;
        client.i.k(connectionResult);
        System.currentTimeMillis();
    }
}
