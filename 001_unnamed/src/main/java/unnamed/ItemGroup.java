/*
 * Mutable value holding a label, a description and a list of items, compared and hashed on all
 * three fields.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ItemGroup {
    public String label;
    public String description;
    public List items;

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ItemGroup)) {
            return false;
        }
        ItemGroup itemGroup = (ItemGroup)object;
        // Objects.equals lets any field be null; two groups with null labels and equal other
        // fields are equal.
        return Objects.equals(this.label, itemGroup.label) && Objects.equals(this.description, itemGroup.description) && Objects.equals(this.items, itemGroup.items);
    }

    public final int hashCode() {
        // Uses the same three fields as equals; changing a field after storing the group in a
        // hash-based collection makes it unfindable there.
        return Objects.hash(this.label, this.description, this.items);
    }
}
