/*
 * Wraps a Provider so that the delegate's first successfully returned value is cached and handed
 * back by every later get, using double-checked locking on volatile fields.
 */
package unnamed;

import javax.inject.Provider;

public final class DoubleCheckProvider
    implements Provider {
    public volatile Provider provider;
    public volatile Object instance;
    /**
     * Sentinel distinct from any real value, so a null result from the delegate is cached too.
     */
    public static final Object UNINITIALIZED = new Object();

	public static Provider of(Provider delegate)
	{
		// Providers that are already wrapped are returned as they are, avoiding a second caching
		// layer.
		if (delegate instanceof DoubleCheckProvider)
		{
			return delegate;
		}
		DoubleCheckProvider provider = new DoubleCheckProvider();
		provider.instance = UNINITIALIZED;
        provider.provider = delegate;

        return provider;
	}

    @Override
    public Object get() {
        Object object2;
        Object object = this.instance;
        if (object == UNINITIALIZED) {
            synchronized (this) {
                object2 = this.instance;
                if (object2 == UNINITIALIZED) {
                    Provider delegate = this.provider;
                    object2 = delegate.get();
                    Object object3 = this.instance;
                    // A recursive get during delegate.get may already have stored a value; the
                    // same object is accepted, while a different one throws.
                    if (object3 != UNINITIALIZED && object3 != object2) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + this.instance + " & " + object2 + ". " + "This is likely due to a circular dependency.");
                    }
                    this.instance = object2;
                    // Dropping the delegate lets it be collected once the value is cached.
                    this.provider = null;
                }
                return object2;
            }
        }
        object2 = object;
        return object2;
    }
}
