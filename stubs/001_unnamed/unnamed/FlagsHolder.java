// Stands in for guava's InternalFutureFailureAccess as carried by Play Billing: a future that can report its failure without waiting.
package unnamed;

public interface FlagsHolder {
    /** The failure of a failed future, else null. */
    Throwable tryGetFailure();
}
