/*
 * Pending callback that checks a service binder for a client of type
 * com.google.android.gms.common.internal.a and delivers outcomes. isReady requires the binder's
 * descriptor to equal the string from r(), passes the binder to m and needs a non-null result. It
 * then needs u to return true for (2, 4) or else (3, 4). On success it clears s and disconnects
 * the ClientConnection held in n. deliver hands the outcome to the MessageCallback held in o, if
 * one is present.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public final class ServiceConnectionTask extends PendingCallback {
    public final com.google.android.gms.common.internal.a client2;
    public final IBinder binder;

    public ServiceConnectionTask(com.google.android.gms.common.internal.a client, int i, IBinder binder, Bundle bundle) {
        super(client, i, bundle);
        client2 = client;
        this.binder = binder;
    }

    @Override
    public final boolean isReady() {
        String descriptor;
        try {
            IBinder iBinder = this.binder;
            Checks.checkNotNull(iBinder);
            String interfaceDescriptor = iBinder.getInterfaceDescriptor();
            descriptor = interfaceDescriptor;
            com.google.android.gms.common.internal.a client = this.client2;
            // On a descriptor mismatch it logs a warning and rejects the binder before any client
            // state changes.
            if (!client.r().equals(descriptor)) {
                String descriptor2 = client.r();
                Log.w("GmsClient", new StringBuilder(descriptor2.length() + 34 + String.valueOf(descriptor).length()).append("service descriptor mismatch: ").append(descriptor2).append("").append(descriptor).toString());
                return false;
            }
            IInterface iInterface = client.m(iBinder);
            if (iInterface == null) {
                return false;
            }
            // u is tried with 2 first and then with 3; the binder is rejected only when both
            // return false.
            if (!client.u(2, 4, iInterface)) {
                if (!client.u(3, 4, iInterface)) {
                    return false;
                }
            }
            client.s = null;
            Holder base = client.n;
            if (base != null) {
                ((ClientConnection) base.target).disconnect();
            }
            return true;
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
    }

    @Override
    public final void deliver(ConnectionOutcome connectionResult) {
        Holder base = this.client2.o;
        if (base != null) {
            ((MessageCallback) base.target).onMessage(connectionResult);
        }
        System.currentTimeMillis();
    }
}
