// Stands in for dagger's InstanceFactory (shrunk to r1): a provider of one fixed instance, kept in a.
package unnamed;

public final class r1 implements javax.inject.Provider {
    public final Object a;

    public r1(Object instance) {
        this.a = instance;
    }

    @Override
    public Object get() {
        return a;
    }
}
