// Stands in for commons-compress Simple8BitZipEncoding.Simple8BitChar (private there): one character of an 8-bit code page and its byte.
package unnamed;

public final class e80 implements Comparable<e80> {
    // the character
    public final char a;
    // its code in the 8-bit encoding
    public final byte b;

    public e80(byte code, char unicode) {
        this.b = code;
        this.a = unicode;
    }

    /** Orders by character, the order the encoding's binary search expects. */
    @Override
    public int compareTo(e80 other) {
        return this.a - other.a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e80 && ((e80) o).a == a && ((e80) o).b == b;
    }

    @Override
    public int hashCode() {
        return a;
    }

    @Override
    public String toString() {
        return "0x" + Integer.toHexString(0xffff & a) + "->0x" + Integer.toHexString(0xff & b);
    }
}
