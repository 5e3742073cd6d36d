/*
 * Reports bind results for one client id to the client object's Handler e as messages. A null
 * binder counts as a failed connection and yields message 4 or 5. A real binder is kept as a
 * ServiceBrokerProxy in the client's h field under the g lock and announced with message 7. A
 * disconnect clears h under the same lock and posts message 6. The messages are handled on the
 * handler's own thread.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;

public final class GmsServiceConnection
implements ServiceConnection {
    public final com.google.android.gms.common.internal.a owner;
    public final int clientId;

    public GmsServiceConnection(com.google.android.gms.common.internal.a client, int clientId) {
        this.owner = client;
        this.clientId = clientId;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Handler handler;
        Message message;
        if (binder == null) {
            int connectionState;
            com.google.android.gms.common.internal.a client = this.owner;
            Object object = client.f;
            // Reads m while holding the lock object f, so the check below sees a consistent value.
            synchronized (object) {
                connectionState = client.m;
            }
            int what;
            // When m is 3 the flag t is set and message 5 is sent; any other value sends 4. Both
            // carry v.get() as arg1 and 16 as arg2.
            if (connectionState == 3) {
                client.t = true;
                what = 5;
            } else {
                what = 4;
            }
            handler = client.e;
            message = handler.obtainMessage(what, this.owner.v.get(), 16);
            this.owner.e.sendMessage((Message)message);
            return;
        }
        com.google.android.gms.common.internal.a client = this.owner;
        Object object = client.g;
        synchronized (object) {
            // Reuses the local interface when it is already a ServiceBrokerProxy; otherwise the
            // raw binder is wrapped in a new proxy.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            client.h = iInterface != null && iInterface instanceof ServiceBrokerProxy ? (ServiceBrokerProxy)iInterface : new ServiceBrokerProxy(binder);
        }
        this.owner.getClass();
        ConnectionHandler connectionHandler = new ConnectionHandler(this.owner, 0, null);
        handler = this.owner.e;
        // Message 7 carries the client id in arg1 and the ConnectionHandler as its object.
        message = handler.obtainMessage(7, this.clientId, -1, (Object)connectionHandler);
        this.owner.e.sendMessage((Message)message);
    }

    public final void onServiceDisconnected(ComponentName name) {
        com.google.android.gms.common.internal.a client = this.owner;
        Object object = client.g;
        synchronized (object) {
            // Clears the stored proxy under the g lock, the same lock used when it was set on
            // connect.
            client.h = null;
        }
        com.google.android.gms.common.internal.a disconnectedClient = this.owner;
        Handler handler = disconnectedClient.e;
        // Message 6 carries the client id and 1 as its two arguments.
        Message message = disconnectedClient.e.obtainMessage(6, this.clientId, 1);
        handler.sendMessage(message);
    }
}
