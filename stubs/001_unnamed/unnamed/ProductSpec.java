// Stands in for Play Billing's QueryProductDetailsParams.Product; the app fills in no fields of its own.
package unnamed;

public final class ProductSpec {
}
