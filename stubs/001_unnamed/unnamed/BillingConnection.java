// Stands in for Play Billing's BillingClientImpl (the copies also call it StoreClient, BroadcastHolder and BillingManager). There is no Play Store here: the client connects locally, holds no purchases, knows no products and sells nothing, so nothing can come back as bought.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    /** No product is known: the listener gets the result with no product details. */
    public void queryProductDetails(ProductQueryParams params, SearchResultDispatcher listener) {
        BillingResult result = connected ? BillingResults.OK : getServiceErrorResult();
        handler.post(new TaskDispatcher(new Callback2(2, listener), result, 16, false));
    }

    /** Nothing can be bought: the purchases listener gets the failure and no purchases. */
    public BillingResult launchBillingFlow(Activity activity, PurchaseFlowParams params) {
        BillingResult result = connected ? BillingResults.BILLING_UNAVAILABLE : getServiceErrorResult();
        handler.post(new TaskDispatcher(22, result, this));
        return result;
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
