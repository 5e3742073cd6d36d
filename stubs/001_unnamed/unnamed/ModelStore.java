// Stands in for androidx.lifecycle's ViewModelStore: the view models by key.
package unnamed;

import java.util.LinkedHashMap;

public final class ModelStore {
    public final LinkedHashMap<String, StoredModel> map = new LinkedHashMap<>();

    public void clear() {
        for (StoredModel model : map.values()) {
            model.clear();
        }
        map.clear();
    }
}
