/*
 * Output stream that discards every byte and only tallies how many were written in the public
 * count field.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long count;

    public final void write(byte[] bArr, int i, int length) {
        // The end >= 0 check catches int overflow when i + length passes Integer.MAX_VALUE. An
        // invalid range throws without counting anything.
        if (i >= 0 && i <= bArr.length && length >= 0) {
            int end = i + length;
            if (end <= bArr.length && end >= 0) {
                this.count += (long) length;
                return;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    public final void write(byte[] bArr) {
        this.count += (long) bArr.length;
    }

    public final void write(int i) {
        this.count++;
    }
}
