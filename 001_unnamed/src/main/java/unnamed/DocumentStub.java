/*
 * Adds nothing to BaseDocument; it is only a concrete subclass.
 */
package unnamed;

public final class DocumentStub extends BaseDocument {}
