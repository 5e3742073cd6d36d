// Stands in for one registration of the copied back-callback registry: the input (callback) and its priority.
package unnamed;

public final class RegistryEntry {
    public final BaseDocument callback;
    public final int priority;

    public RegistryEntry(BaseDocument callback, int priority) {
        this.callback = callback;
        this.priority = priority;
    }
}
