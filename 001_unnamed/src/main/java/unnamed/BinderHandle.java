/*
 * A Binder proxy that passes its binder, descriptor and code unchanged to RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class BinderHandle extends RemoteProxyBase {
   public BinderHandle(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
