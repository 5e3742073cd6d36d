// Stands in for androidx.lifecycle's ViewModel as the copied ViewModelProvider keeps it: clear() closes what the model holds, then calls onCleared().
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;

public abstract class StoredModel {
    public final HashMap<String, Object> tags = new HashMap<>();

    protected void onCleared() {
    }

    public final void clear() {
        synchronized (tags) {
            for (Object value : tags.values()) {
                if (value instanceof Closeable) {
                    try {
                        ((Closeable) value).close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        onCleared();
    }
}
