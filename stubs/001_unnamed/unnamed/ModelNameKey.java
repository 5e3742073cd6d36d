// Stands in for androidx.lifecycle's ViewModelProvider.VIEW_MODEL_KEY: the creation-extras key of the view model's name.
package unnamed;

public final class ModelNameKey {
    public static final ModelNameKey INSTANCE = new ModelNameKey();

    private ModelNameKey() {
    }
}
