// Stands in for androidx.lifecycle's ViewModelProvider.Factory as the copied ViewModelProvider calls it.
package unnamed;

public interface ModelFactory {
    default StoredModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    default StoredModel create(Class cls, CreationData extras) {
        return create(cls);
    }
}
