/*
 * A Callable that makes one bundle query to the billing service and always returns a Bundle. It
 * returns either the service's own response or a result bundle built from an error code when the
 * service is unbound or the call throws.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

public final class ServiceCall implements Callable {
    public final BillingConnection service;
    public final int apiVersion;
    public final String key;
    public final String value;
    public final Bundle options;

    public ServiceCall(BillingConnection service, int apiVersion, String key, String value, CallOptions callOptions, Bundle options) {
        super();
        this.service = service;
        this.apiVersion = apiVersion;
        this.key = key;
        this.value = value;
        this.options = options;
    }

    @Override
    public Object call() {
        BillingConnection connection = this.service;
        int apiVersion = this.apiVersion;
        String key = this.key;
        String value = this.value;
        Bundle options = this.options;
        try {
            BillingService billingService;
            // The service reference is read under the connection's lock, so a concurrent bind or
            // unbind is seen consistently. The remote call itself is made outside the lock.
            synchronized(connection.lock) {
                billingService = connection.service;
            }

            // A null service means none is bound, which is reported with code 107 and the
            // serviceUnavailable result.
            if(billingService == null) {
                return BundleBuilder.buildResult(107, ResultConstants.serviceUnavailable);
            }

            // The caller's own package name is sent with each query.
            String packageName = connection.context.getPackageName();
            return ((BillingServiceProxy)billingService).queryBundleWithTypeAndExtras(apiVersion, packageName, key, value, options);
        }
        catch(DeadObjectException e) {
            BillingResult result = ResultConstants.serviceUnavailable;
            String details = ExceptionUtils.detailsOf(((Throwable)e));
            Bundle bundle = BundleBuilder.buildResult(5, result);
            if(details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }

            return bundle;
        }
        catch(Exception e) {
            BillingResult result = ResultConstants.genericError;
            String details = ExceptionUtils.detailsOf(((Throwable)e));
            Bundle bundle = BundleBuilder.buildResult(5, result);
            if(details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }

            return bundle;
        }
    }
}
