/*
 * A binder proxy for RemoteServiceApi that inherits all of its parcel handling from
 * RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends RemoteProxyBase implements RemoteServiceApi
{
    public ServiceProxy(final IBinder binder, final String s, final int n) {
        super(binder, s, n);
    }
}
