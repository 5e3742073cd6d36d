// Stands in for the view model that the app's initializer view model factory creates; it holds no state of its own.
package unnamed;

public final class AppViewModel extends ResourceRegistry {
}
