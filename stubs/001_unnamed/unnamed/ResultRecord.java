// Stands in for Play Billing's QueryPurchasesParams (the product type to list); only passed along here.
package unnamed;

public final class ResultRecord {
}
