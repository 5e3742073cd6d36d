/*
 * Concrete IntArgBase that only passes its size to the superclass constructor.
 */
package unnamed;

public final class IntArgImpl extends IntArgBase {
	public IntArgImpl(int size) {
		super(size);
	}
}
