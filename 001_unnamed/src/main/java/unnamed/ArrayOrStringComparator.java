/*
 * Orders either strings or byte arrays, depending on the mode given at construction: mode 0
 * compares strings through Entities.EscapeMode.a, and every other mode compares byte arrays.
 */
package unnamed;

import java.util.Comparator;

import org.jsoup.nodes.Entities;

public final class ArrayOrStringComparator implements Comparator {
    /**
     * Chosen once in the constructor; it decides whether compare casts its arguments to String or
     * to byte[], so passing the other type throws ClassCastException.
     */
    public final int mode;

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (this.mode) {
            case 0:
                return Entities.EscapeMode.a((String)lhs, (String)rhs);
            default:
                byte[] leftBytes = (byte[])lhs;
                byte[] rightBytes = (byte[])rhs;
                // Byte arrays are ordered by length first, so {9} sorts before {1,1} whatever the
                // contents.
                if (leftBytes.length != rightBytes.length) {
                    return leftBytes.length - rightBytes.length;
                } else {
                    for (int i = 0; i < leftBytes.length; i++) {
                        if (leftBytes[i] != rightBytes[i]) {
                            // Bytes are signed, so at the first differing index (byte)0xFF (-1)
                            // sorts before 0x01. For example, {1,2} against {1,5} returns 2-5 =
                            // -3.
                            return leftBytes[i] - rightBytes[i];
                        }
                    }
                    return 0;
                }
        }
    }

    public ArrayOrStringComparator(int i) {
        this.mode = i;
    }
}
