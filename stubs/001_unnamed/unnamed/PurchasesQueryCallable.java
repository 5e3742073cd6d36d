// Stands in for Play Billing's purchases query task: lists the purchases the client holds (none) to the listener.
package unnamed;

import java.util.concurrent.Callable;

public final class PurchasesQueryCallable implements Callable {
    public final BillingConnection client;
    public final SearchResultDispatcher listener;

    public PurchasesQueryCallable(BillingConnection client, SearchResultDispatcher listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        BillingResult result = client.isConnected() ? BillingResults.OK : client.getServiceErrorResult();
        listener.dispatchResults(result, client.purchases());
        return null;
    }
}
