/*
 * A client-side binder proxy that asks a remote service to create a view wrapper. It turns the
 * binder in the reply into an ObjectWrapper, either local or remote.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ObjectWrapperProxy extends RemoteProxyBase
{
    public ObjectWrapperProxy(final IBinder binder, final String s, final int n) {
        super(binder, s, n);
    }
    
    /**
     * Writes the wrapper binder, then a 1 marking that a parcelable follows, then the config, and
     * sends transaction code 2. A null binder in the reply gives a null result. The reply is
     * recycled here, and transactAndRead recycles the request.
     */
    public final ObjectWrapper createViewWrapper(final RemoteObjectWrapper wrapper, final ScopesParcelable config) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        final int parcelTag = ParcelCodec.tag;
        request.writeStrongBinder(wrapper);
        request.writeInt(1);
        config.writeToParcel(request, 0);
        final Parcel reply = this.transactAndRead(request, 2);
        final IBinder strongBinder = reply.readStrongBinder();
        final int binderTag = RemoteObjectWrapper.tag;
        ObjectWrapper result;
        if (strongBinder == null) {
            result = null;
        }
        else {
            // Prefer a local implementation, otherwise talk to the remote one
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                result = (ObjectWrapper)queryLocalInterface;
            }
            else {
                result = new RemoteObjectWrapper(strongBinder, "com.google.android.gms.dynamic.IObjectWrapper", 1);
            }
        }
        reply.recycle();
        return result;
    }
}
