package unnamed;

import java.util.List;

/**
 * Receives the product details queried for the purchase flow and keeps the premium product on the
 * application.
 */
public final class ProductQueryCallback {
    public final BillingQueryHandler billingManager;

    public ProductQueryCallback(BillingQueryHandler billingManager) {
        this.billingManager = billingManager;
    }

    public void onProductsResult(BillingResult result, List products) {
        if (result == null || result.responseCode != 0 || products == null) {
            return;
        }
        for (Object item : products) {
            ProductEntry product = (ProductEntry) item;
            if (product != null && "fora_dictionary_premium_edition".equals(product.productId)) {
                this.billingManager.app.productDetails = product;
            }
        }
    }
}
