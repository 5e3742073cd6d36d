/*
 * Builds a new object on every get, chosen by kind: kind 0 registers a new ConfiguredInstance with
 * the owner's component registry before returning it, kind 1 returns a MemoizedSupplier around a
 * kind 2 Lazy of the owner, and other kinds wrap the source MemoizedSupplier in Wrapped.
 */
package unnamed;

public final class DeferredSupplier implements ValueSupplier {
    public final int kind;
    public final Object source;

    public DeferredSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override

    public final Object get() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                Owner pair = (Owner) source;
                ConfiguredInstance instance = new ConfiguredInstance();
                pair.component().registry().register(instance);
                return instance;
            case 1:
                Owner owner = (Owner) source;
                return new MemoizedSupplier(new Lazy(2, owner));
            default:
                MemoizedSupplier memoized = (MemoizedSupplier) source;
                return new Wrapped(memoized);
        }
    }
}
