/*
 * Binder that registers itself as the local object for the billing override callback interface
 * descriptor and keeps the given target.
 */
package unnamed;

public final class BillingOverrideCallback extends AidlBinder {
   public final com.google.android.gms.internal.play_billing.e callbackTarget;

   public BillingOverrideCallback(com.google.android.gms.internal.play_billing.e callbackTarget) {
      super(1);
      this.attachInterface(this, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
      this.callbackTarget = callbackTarget;
   }
}
