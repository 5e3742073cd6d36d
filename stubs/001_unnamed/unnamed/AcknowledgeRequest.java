// Stands in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package unnamed;

public final class AcknowledgeRequest {
    public final int kind;
    public String purchaseToken;

    public AcknowledgeRequest(int kind) {
        this.kind = kind;
    }
}
