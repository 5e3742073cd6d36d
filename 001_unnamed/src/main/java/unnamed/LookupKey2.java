/*
 * Mutable lookup key whose equality and hash use name and args; flags plays no part in either.
 */
package unnamed;

import java.util.Arrays;

public final class LookupKey2 {
    public String name;
    public String[] args;
    public int flags;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so only LookupKey2 instances can compare equal.
        if (o == null || LookupKey2.class != o.getClass()) {
            return false;
        }
        LookupKey2 lookupKey = (LookupKey2) o;
        if (this.name != null ? !this.name.equals(lookupKey.name) : lookupKey.name != null) {
            return false;
        }
        // Arrays.equals compares args element by element and treats two null arrays as equal.
        return Arrays.equals(this.args, lookupKey.args);

    }

    @Override
    public final int hashCode() {
        // A null name and null args each contribute 0, so both null gives a hash of 0.
        int result = this.name != null ? this.name.hashCode() : 0;
        result = 31 * result + (this.args != null ? Arrays.hashCode(this.args) : 0);
        return result;
    }
}
