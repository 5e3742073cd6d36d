/*
 * Holds an id and two lists of values. Equality and hashing depend on the id alone.
 */
package unnamed;

import java.util.ArrayList;

public final class KeyedEntry
{
    public int entryId;
    public ArrayList values;
    public ArrayList extraValues;
    
    /**
     * Two entries with the same entryId are equal even when their lists differ. Null and objects
     * of any other class are unequal.
     */
    @Override
    public final boolean equals(final Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (KeyedEntry.class != o.getClass()) {
                result = false;
                return result;
            }
            final KeyedEntry keyedEntry = (KeyedEntry)o;
            if (this.entryId != keyedEntry.entryId) {
                result = false;
                return result;
            }
        }
        else {
            result = false;
        }
        return result;
    }
    
    /**
     * Returning the id keeps hashing consistent with the id-only equals.
     */
    @Override
    public final int hashCode() {
        return this.entryId;
    }
}
