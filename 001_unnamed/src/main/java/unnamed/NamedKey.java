/*
 * A key that pairs a name with a version. Equality and hash use only the name, so two keys that
 * differ only in version are equal and land in the same hash bucket.
 */
package unnamed;

public final class NamedKey {
    public final String name;
    public final int version;

    public NamedKey(String name, int version) {
        super();
        this.name = name;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(other != null && NamedKey.class == other.getClass()) {
            String otherName = ((NamedKey)other).name;
            String name = this.name;
            // Two null names count as equal.
            if(name != null ? name.equals(otherName) : otherName == null) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        if(name != null) {
            return name.hashCode();
        }

        // A null name hashes to 0, which matches how equals treats null names.
        return 0;
    }
}
