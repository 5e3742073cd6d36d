// Stands in for androidx.lifecycle's ViewModelInitializer: the view model class an initializer factory can create.
package unnamed;

public final class InitializerEntry {
    public final Class clazz;

    public InitializerEntry(Class clazz) {
        this.clazz = clazz;
    }
}
