// Stands in for Play Billing's QueryProductDetailsParams: the products to look up.
package unnamed;

import java.util.List;

public final class ProductQueryParams {
    public List productList;
}
