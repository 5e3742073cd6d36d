// Stands in for Play Billing's internal consumer of a BillingResult (the copies also call it ProductRecord).
package unnamed;

public interface ResultConsumer {
    void accept(BillingResult result);
}
