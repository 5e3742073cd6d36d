// Stands in for Play Billing's BillingFlowParams.ProductDetailsParams: the product to buy and the offer chosen for it.
package unnamed;

public final class ProductParams {
    public final ProductEntry product;
    public final String offerToken;

    /** builder: the ProductDetailsParams builder role of ViewHelper (kind 5). */
    public ProductParams(ViewHelper builder) {
        this.product = (ProductEntry) builder.product;
        this.offerToken = (String) builder.offerToken;
    }
}
