// Stands in for Play services' ApiKey, the key of a connected API client in GoogleApiManager.
package unnamed;

public final class ResourceKey {
    public final Object api;

    public ResourceKey(Object api) {
        this.api = api;
    }
}
