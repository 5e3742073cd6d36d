/*
 * A single-method callback whose execute returns an untyped result.
 */
package unnamed;

public interface ResultSupplier {
	Object execute();
}
