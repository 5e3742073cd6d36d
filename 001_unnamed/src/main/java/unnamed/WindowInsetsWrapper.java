/*
 * InsetsConsumerImpl with no additions, built either empty or from an InsetsCompat.
 */
package unnamed;

public final class WindowInsetsWrapper extends InsetsConsumerImpl {

	public WindowInsetsWrapper() { super(); }

	public WindowInsetsWrapper(InsetsCompat c) { super(c); }

}
