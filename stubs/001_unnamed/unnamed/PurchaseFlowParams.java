// Stands in for Play Billing's BillingFlowParams, as the app fills it in for launchBillingFlow.
package unnamed;

import java.util.List;

public final class PurchaseFlowParams {
    public boolean packageNameSet;
    // the subscription update parameters
    public Object updateParams;
    public List extraParams;
    public ImmutableList productParams;
}
