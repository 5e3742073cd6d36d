// Stands in for Play Billing's BillingClientImpl (the copies also call it StoreClient, BroadcastHolder and BillingManager). There is no Play Store here: the client connects locally and knows one product, the app's premium edition (in-app). Its purchase flow launches and ends unpaid (the user did not pay), and it holds no purchases, so nothing comes back as bought.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.Collections;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BillingConnection {
    public final Context context;
    // the broadcast manager; its resourceKey is the purchases listener
    public final ApiClientHolder coordinator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private volatile boolean connected;

    /** The one product of the store: the premium edition, a one-time (in-app) purchase. */
    static final String PREMIUM_EDITION = "{\"productId\":\"fora_dictionary_premium_edition\",\"type\":\"inapp\","
            + "\"title\":\"Premium Edition\",\"name\":\"Premium Edition\",\"description\":\"Premium Edition\","
            + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\","
            + "\"formattedPrice\":\"$1.99\",\"offerIdToken\":\"premium-edition-offer\"}}";

    /** pendingPurchases: the pending-purchases settings (Constants); the builder is not kept. */
    public BillingConnection(Object pendingPurchases, Context context, BillingOverrideReader builder) {
        this(pendingPurchases, context, null, builder);
    }

    public BillingConnection(Object pendingPurchases, Context context, BillingQueryHandler purchasesListener,
                             BillingOverrideReader builder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.coordinator = new ApiClientHolder(null, null, purchasesListener);
    }

    /** Connects at once; the listener hears of it on the main thread. */
    public void startConnection(final BillingQueryHandler listener) {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.queryProductDetails(BillingResults.OK);
            }
        });
    }

    /** The listener gets the details of the store's product on the main thread. */
    public void queryProductDetails(ProductQueryParams params, final ProductQueryCallback listener) {
        final BillingResult result = connected ? BillingResults.OK : getServiceErrorResult();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onProductsResult(result, connected ? Collections.singletonList(new ProductEntry(PREMIUM_EDITION)) : ImmutableArrayList.EMPTY);
                } catch (Exception e) {
                    BillingLogger.logException("BillingClient", e, "Bad product details");
                }
            }
        });
    }

    /**
     * The flow launches and the user does not pay: the purchases listener gets USER_CANCELED and
     * no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, PurchaseFlowParams params) {
        if (!connected) {
            BillingResult error = getServiceErrorResult();
            handler.post(new TaskDispatcher(22, error, this));
            return error;
        }
        handler.post(new TaskDispatcher(22, BillingResults.USER_CANCELED, this));
        return BillingResults.OK;
    }

    /** No purchase is held here, so there is none to acknowledge. listener: the response listener (Constants). */
    public void acknowledgePurchase(AcknowledgeRequest request, Object listener) {
        BillingLogger.warn("BillingClient", "No purchase with token " + request.purchaseToken + " to acknowledge.");
    }

    /**
     * Runs the task on the executor and posts onTimeout (a cancel check) after 95% of the
     * timeout. Null when the task could not be submitted.
     */
    public static Future submitWithTimeout(Callable task, long timeoutMs, Runnable onTimeout, Handler handler,
                                           ExecutorService executor) {
        try {
            Future future = executor.submit(task);
            handler.postDelayed(new TaskDispatcher(23, onTimeout, future), (long) (timeoutMs * 0.95d));
            return future;
        } catch (Exception e) {
            BillingLogger.logException("BillingClient", e, "Async task throws exception!");
            return null;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "PlayBillingLibrary");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    /** The result for a call that cannot reach the service. */
    public BillingResult getServiceErrorResult() {
        return connected ? BillingResults.ERROR : BillingResults.SERVICE_DISCONNECTED;
    }

    /** Billing telemetry: not sent from this app. */
    public void logResult(int event, int request, BillingResult result) {
    }

    /** The purchases held for this app: always none. */
    final ImmutableList purchases() {
        return ImmutableArrayList.EMPTY;
    }

    final boolean isConnected() {
        return connected;
    }
}
