// Stands in for Play Billing's BillingResult (the copies also call it BillingStatus, BillingResponse and ResponseInfo): a response code, 0 for OK, and a debug message.
package unnamed;

public final class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
