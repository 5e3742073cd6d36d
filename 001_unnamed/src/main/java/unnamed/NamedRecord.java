/*
 * A mutable record holding a name plus child, item and hash data, whose identity is its name
 * alone.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedRecord {
    public ArrayList children;
    public Md5Hash extra;
    public ArrayList items;
    public String name;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, so only NamedRecord instances can be equal.
        if (obj == null || NamedRecord.class != obj.getClass()) {
            return false;
        }
        String str = this.name;
        String str2 = ((NamedRecord) obj).name;
        // Two null names count as equal; the lists and extra are ignored.
        if (str != null ? str.equals(str2) : str2 == null) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        if (str != null) {
            return str.hashCode();
        }
        // A null name hashes to 0, which matches how equals treats null names.
        return 0;
    }
}
