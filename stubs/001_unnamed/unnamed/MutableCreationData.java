// Stands in for androidx.lifecycle's MutableCreationExtras: creation extras that start as a copy of others.
package unnamed;

public final class MutableCreationData extends CreationData {
    public MutableCreationData(CreationData initial) {
        map.putAll(initial.map);
    }
}
