// Stands in for Play Billing's ProductDetails (the copies also call it ProductItem): a product of the store, parsed from its JSON.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductEntry {
    public final JSONObject json;
    public final String productId;

    public ProductEntry(String jsonText) throws JSONException {
        this.json = new JSONObject(jsonText);
        this.productId = json.optString("productId");
    }

    /** The one-time purchase offer, or null when the product has none. */
    public Offer getOffer() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer != null ? new Offer(offer.optString("offerIdToken")) : null;
    }

    public static final class Offer {
        public final String token;

        Offer(String token) {
            this.token = token;
        }
    }
}
