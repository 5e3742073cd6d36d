// Stands in for Play services' dynamic ObjectWrapper (a Binder carrying a local object; the copies also call it BinderWrapper), merged by R8 with the IObjectWrapper proxy of a remote one.
package unnamed;

import android.os.Binder;
import android.os.IBinder;

public final class RemoteObjectWrapper extends Binder implements ObjectWrapper {
    // read by the copies before they write a wrapper to a parcel
    public static final int tag = 0;

    private final Object wrapped;
    private final IBinder remote;

    /** wrap: the object, for handing to Google Play services. */
    public RemoteObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
        this.remote = null;
        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
    }

    /** A wrapper living in another process, reached through its binder. */
    public RemoteObjectWrapper(IBinder remote, String descriptor, int version) {
        this.wrapped = null;
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote != null ? remote : this;
    }

    /** The wrapped object; only wrappers of this process can be opened. */
    public static Object unwrap(ObjectWrapper wrapper) {
        IBinder binder = wrapper.asBinder();
        if (binder instanceof RemoteObjectWrapper && ((RemoteObjectWrapper) binder).remote == null) {
            return ((RemoteObjectWrapper) binder).wrapped;
        }
        throw new IllegalArgumentException("An object wrapped in another process cannot be unwrapped here");
    }
}
