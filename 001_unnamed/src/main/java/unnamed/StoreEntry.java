package unnamed;

/** An encoding choice offered for a dictionary being converted: its charset name. */
public final class StoreEntry {
    public final String name;

    public StoreEntry(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
