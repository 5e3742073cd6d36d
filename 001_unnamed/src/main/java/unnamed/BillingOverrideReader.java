/*
 * Reads one boolean flag from the application's manifest metadata, defaulting to false.
 */
package unnamed;

import android.content.Context;

public final class BillingOverrideReader {
  public volatile Object cacheB;
  public volatile Object cacheC;
  public final Object context;

  public boolean isBillingOverridesTestingEnabled() {
    try {
      Context context = (Context) this.context;
      // Flag 128 is PackageManager.GET_META_DATA, without which metaData is null; any failure,
      // including a non-Context value or missing metadata, is logged and read as false.
      return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
          .getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
    } catch (Exception e) {
      BillingLogger.logException("BillingClient", e, "Unable to retrieve metadata value for enableBillingOverridesTesting.");
      return false;
    }
  }

  public BillingOverrideReader(Object context) {
    this.context = context;
  }
}
