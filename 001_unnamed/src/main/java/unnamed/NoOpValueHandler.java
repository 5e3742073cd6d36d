/*
 * Singleton whose handler method throws ClassCastException for every input.
 */
package unnamed;

public final class NoOpValueHandler implements m00 {
	public static final NoOpValueHandler INSTANCE = new NoOpValueHandler();

	static {
		bm.a("clientMetrics");
	}

	@Override
	public void a(Object obj, Object objectEncoderContext) {
		throw new ClassCastException();
	}
}
