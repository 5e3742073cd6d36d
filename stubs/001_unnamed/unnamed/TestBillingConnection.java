// Stands in for Play Billing's BillingClientTestingImpl, the client used when license testers may override responses. The override service is not present here, so it answers as BillingConnection does.
package unnamed;

import android.content.Context;

public final class TestBillingConnection extends BillingConnection {

    public TestBillingConnection(Object pendingPurchases, Context context, BillingOverrideReader builder) {
        super(pendingPurchases, context, builder);
    }

    public TestBillingConnection(Object pendingPurchases, Context context, BillingQueryHandler purchasesListener,
                                 BillingOverrideReader builder) {
        super(pendingPurchases, context, purchasesListener, builder);
    }

    /** The fallback when no override is set: the plain purchases query. */
    public static void applyMode(TestBillingConnection client, ResultRecord params, SearchResultDispatcher listener) {
        if (submitWithTimeout(new PurchasesQueryCallable(client, listener), 30000L,
                new TaskDispatcher(client, listener, 25, false), client.getHandler(), client.getExecutor()) == null) {
            BillingResult error = client.getServiceErrorResult();
            client.logResult(25, 9, error);
            listener.dispatchResults(error, ImmutableArrayList.EMPTY);
        }
    }

    /** The fallback when no override is set: the plain acknowledgement. listener: Constants. */
    public static void applyDefault(TestBillingConnection client, AcknowledgeRequest request, Object listener) {
        client.acknowledgePurchase(request, listener);
    }
}
