// Stands in for Play services' IAccountAccessor proxy to a remote binder.
package unnamed;

import android.os.IBinder;

public final class AccountAccessorProxy extends RemoteProxyBase implements AccountAccessor {
    public AccountAccessorProxy(IBinder remote, String descriptor, int version) {
        super(remote, descriptor, version);
    }
}
