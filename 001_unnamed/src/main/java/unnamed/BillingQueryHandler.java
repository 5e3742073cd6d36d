/*
 * Starts a product-details query and a purchases query once a billing connection reports success,
 * and forwards purchase results to ForaApplication. queryProductDetails builds a one-item product
 * list and checks it. It then asks app.billingClient for the details and separately submits a
 * purchases query with a 30-second timeout. onResult and handlePurchases are the return path:
 * results are either posted to the main thread or handed to the app.
 */
package unnamed;

import com.miroro.fora.ForaApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class BillingQueryHandler implements ResultCallback3 {
    public final ForaApplication app;

    public BillingQueryHandler(final ForaApplication app) {
        this.app = app;
    }

    public void queryProductDetails(BillingResult billingResult) {
        // Only a response code of 0 continues; a null or non-zero result sends no query.
        if (billingResult == null || billingResult.responseCode != 0) return;
        ProductSpec product = new ProductSpec();
        ProductQueryParams params = new ProductQueryParams();
        List products = Collections.singletonList(product);
        if (products == null || products.isEmpty()) {
            Log2.warn("Product list cannot be empty.");
            return;
        }
        HashSet hashSet = new HashSet();
        // Every item adds the same type string, so the set holds at most one entry and the size
        // check below does not return.
        for (ProductSpec item : (List<ProductSpec>) products) {
            hashSet.add("inapp");
        }
        if (hashSet.size() > 1) {
            Log2.warn("All products should be of the same product type.");
            return;
        }
        if ((params.productList = ImmutableList.copyOf(products)) == null) {
            Log2.warn("Product list must be set to a non empty list.");
            return;
        }
        // A fresh params object carries the copied list to the details query.
        ProductQueryParams queryParams = new ProductQueryParams();
        queryParams.productList = params.productList;
        app.billingClient.queryProductDetails(queryParams, new ProductQueryCallback(this));
        BillingConnection client = app.billingClient;
        SearchResultDispatcher dispatcher = new SearchResultDispatcher(this);
        // submitWithTimeout returns null when the call cannot be submitted; the dispatcher then
        // gets the client's service error result with an empty list, so the callback still fires.
        if (BillingConnection.submitWithTimeout(new PurchasesQueryCallable(client, dispatcher), 30000L,
                new TaskDispatcher(client, dispatcher, 25, false), client.getHandler(), client.getExecutor()) == null) {
            BillingResult errorResult = client.getServiceErrorResult();
            client.logResult(25, 9, errorResult);
            dispatcher.dispatchResults(errorResult, ImmutableArrayList.EMPTY);
        }
    }

    @Override
    public void onResult(final DictionaryStats billingResult) {
        // Posts the result to the main thread instead of handling it on the calling thread.
        app.postToMain(new MessageTask(17, this, billingResult));
    }

    public void handlePurchases(final BillingResult billingResult, final List purchases) {
            if (billingResult != null && billingResult.responseCode == 0) {
                // A successful result with no purchase list is ignored.
                if (purchases == null) {
                    return;
                }
                ForaApplication.handlePurchases(app, purchases, true);
            }
    }

    public void onDisconnect() {}
}
