/*
 * A Consumer whose behaviour is chosen by kind. Kind 0 passes a typeface result to a ViewHelper.
 * Kind 1 passes one font result to every callback queued under a request key in
 * FontLoader.pendingRequests. Any other kind handles a billing result and looks for the premium
 * product.
 */
package unnamed;

import androidx.core.util.Consumer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class Callback2 implements Consumer {
    public final int kind;
    public final Object arg;

    public Callback2(int kind, Object arg) {
        super();
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void accept(Object result) {
        switch(this.kind) {
            case 0: {
                TypefaceHolder holder = (TypefaceHolder)result;
                // A null result is replaced with TypefaceHolder(-3), so onTypefaceResult always
                // receives a holder.
                if(holder == null) {
                    holder = new TypefaceHolder(-3);
                }

                ((ViewHelper)this.arg).onTypefaceResult(holder);
                return;
            }
            case 1: {
                TypefaceHolder holder = (TypefaceHolder)result;
                Object lock = FontLoader.lock;
                ArrayList callbacks;
                // The list is looked up and removed under FontLoader.lock, so each queued list is
                // dispatched at most once and a later request for the same key starts a new list.
                // The callbacks run outside the lock.
                synchronized(lock) {
                    SimpleArrayMap requests = FontLoader.pendingRequests;
                    callbacks = (ArrayList)requests.get((String)this.arg);
                    // If no list is queued for this key, there is nothing to deliver.
                    if(callbacks == null) {
                        return;
                    }

                    requests.remove((String)this.arg);
                }

                int index = 0;
                while(index < callbacks.size()) {
                    ((Consumer)callbacks.get(index)).accept(holder);
                    ++index;
                }

                return;
            }
            default: {
                BillingResult billingResult = (BillingResult)result;
                ArrayList products = new ArrayList();
                new ArrayList();
                SearchResultDispatcher dispatcher = (SearchResultDispatcher)this.arg;
                // The product loop runs only when the response code is 0. A non-null item whose
                // productId is the premium id becomes app.productDetails, and other codes leave
                // productDetails unchanged.
                if(billingResult.responseCode == 0) {
                    int count = products.size();
                    int index = 0;
                    while(index < count) {
                        Object item = products.get(index);
                        ProductEntry product = (ProductEntry)item;
                        if(product != null && "fora_dictionary_premium_edition".equals(product.productId)) {
                            dispatcher.owner.app.productDetails = ((ProductEntry)item);
                        }

                        ++index;
                    }
                }
            }
        }
    }
}
