/*
 * Base class for binder client proxies. Each call obtains a request parcel stamped with the
 * interface descriptor. transactAndRead then sends the parcel to the remote binder and returns the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxyBase implements IInterface
{
    public final int version;

    public final IBinder remote;

    public final String descriptor;

    public RemoteProxyBase(final IBinder remote, final String descriptor, final int version) {
        super();
        this.version = version;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * The caller fills the returned parcel and passes it to transactAndRead, which recycles it.
     */
    public Parcel obtainRequestParcel() {
        final Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    @Override
    public final IBinder asBinder() {
        final int version = this.version;
        return this.remote;
    }

    /**
     * Rethrows any exception recorded in the reply. On a RuntimeException the reply is recycled
     * before the rethrow, and the request is recycled in every case. On success the caller owns
     * the reply and must recycle it. Flag 0 makes the call wait for the reply.
     */
    public Parcel transactAndRead(final Parcel parcel, int code) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        }
        catch (RuntimeException ex) {
            reply.recycle();
            throw ex;
        }
        finally {
            parcel.recycle();
        }
    }
}
