// Stands in for androidx.lifecycle's ViewModelProvider.Factory with the app's view model base (ResourceRegistry).
package unnamed;

public interface ViewModelFactory {
    ResourceRegistry create(Class cls, CreationData extras);
}
