/*
 * InputStream over a window of a random-access file. It starts at position and stops after
 * remaining bytes, seeking before every read rather than relying on the file pointer staying where
 * it was. kind 0 reads the zipAccess file of a ZipIndex with no locking. Any other kind treats
 * source as a ZipFileReader and locks on the file returned by ZipFileReader.d for each seek and
 * read. When eofPending is set, one extra zero byte is produced after the window runs out, before
 * end of stream is reported.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.archivers.zip.ZipFileReader;

public final class SourceInputStream extends InputStream {

    public final Object source;
    /**
     * Bytes left in the window; it is checked with <= 0, so negative values also mean end of
     * window.
     */
    public long remaining;

    /**
     * Absolute file offset of the next byte to read.
     */
    public long position;

    // When set, a single zero byte is returned once all remaining bytes are read.
    public boolean eofPending;
	
    public final int kind;

    /**
     * 0 == {@link ZipIndex}
     * 1 == {@link org.apache.commons.compress.archivers.zip.ZipFileReader} too (commons-compress ZipFile keeps its archive private)
     * any other value == {@link org.apache.commons.compress.archivers.zip.ZipFileReader}
     */
    public SourceInputStream(final Object source, final long position, final long remaining, final int kind) {
	this.eofPending = false;
	this.kind = kind;
	this.source = source;
	this.remaining = remaining;
	this.position = position;
    }

    @Override
    public final int read() throws IOException {
        switch (this.kind) {
        case 0: {
            final RandomAccessFile raf = ((ZipIndex) this.source).zipAccess;
            // eof if no bytes remaining
            if (remaining-- <= 0) {
                // The post-decrement also runs at the end of the window, so remaining drops below
                // zero. Example: remaining 1 with eofPending returns one data byte, then 0, then
                // -1 on every later call.
                if (this.eofPending) {
                    this.eofPending = false;
                    return 0;
                } else {
                    return -1;
                }
            }

            raf.seek(this.position++);
            // Returns a byte in 0–255, or -1 if the file ends before the window does.
            return raf.read();
        }
        case 1: {
            // eof if no bytes remaining
            if (remaining-- <= 0) {
                if (this.eofPending) {
                    this.eofPending = false;
                    return 0;
                } else {
                    return -1;
                }
            }

            // Seek and read run under one lock on the shared file, so another holder of that lock
            // cannot move the pointer between them; case 1 and the default case behave the same.
            synchronized (ZipFileReader.d((ZipFileReader) this.source)) {
                ZipFileReader.d((ZipFileReader) this.source).seek(this.position++);
                return ZipFileReader.d((ZipFileReader) this.source).read();
            }
        }
        default: {
            // eof if no bytes remaining
            if (remaining-- <= 0) {
                if (this.eofPending) {
                    this.eofPending = false;
                    return 0;
                } else {
                    return -1;
                }
            }

            synchronized (ZipFileReader.d((ZipFileReader) this.source)) {
                ZipFileReader.d((ZipFileReader) this.source).seek(this.position++);
                return ZipFileReader.d((ZipFileReader) this.source).read();
            }
        }
        }

    }

    @Override
    public final int read(final byte[] b, final int off, int len) throws IOException {
        // eof if no bytes remaining
        switch (this.kind) {
        case 0: {
            final RandomAccessFile raf = ((ZipIndex) this.source).zipAccess;
            if (remaining <= 0) {
                // In bulk reads the pending zero is written to b[off] and counted as one byte. The
                // end check comes before the len check, so a zero-length call at the end still
                // returns -1, or 1 for the pending byte.
                if (this.eofPending) {
                    this.eofPending = false;
                    b[off] = 0;
                    return 1;
                }
                return -1;
            }

            // don't read more than what's available
            if (len <= 0) {
                return 0;
            }
            if (len > remaining) {
                // Example: remaining 10 and len 4096 read at most 10 bytes; the cast cannot
                // overflow because remaining is below len here.
                len = (int) remaining;
            }
            int ret = -1;

            raf.seek(this.position);
            ret = raf.read(b, off, len);

            // Position and remaining move only by the bytes actually read; 0 or -1 from the file
            // leaves both unchanged and is returned as it is.
            if (ret > 0) {
                this.position += ret;
                this.remaining -= ret;
            }
            return ret;
        }
        case 1: {
            // eof if no bytes remaining
            if (remaining <= 0) {
                if (this.eofPending) {
                    this.eofPending = false;
                    b[off] = 0;
                    return 1;
                }
                return -1;
            }

            // don't read more than what's available
            if (len <= 0) {
                return 0;
            }
            if (len > remaining) {
                len = (int) remaining;
            }
            int ret = -1;

            synchronized (ZipFileReader.d((ZipFileReader) this.source)) {
                ZipFileReader.d((ZipFileReader) this.source).seek(this.position);
                ret = ZipFileReader.d((ZipFileReader) this.source).read(b, off, len);
            }

            if (ret > 0) {
                this.position += ret;
                remaining -= ret;
            }
            return ret;
        }
        default: {
            // eof if no bytes remaining
            if (remaining <= 0) {
                if (this.eofPending) {
                    this.eofPending = false;
                    b[off] = 0;
                    return 1;
                }
                return -1;
            }

            // don't read more than what's available
            if (len <= 0) {
                return 0;
            }
            if (len > remaining) {
                len = (int) remaining;
            }
            int ret = -1;

            synchronized (ZipFileReader.d((ZipFileReader) this.source)) {
                ZipFileReader.d((ZipFileReader) this.source).seek(this.position);
                ret = ZipFileReader.d((ZipFileReader) this.source).read(b, off, len);
            }

            if (ret > 0) {
                this.position += ret;
                remaining -= ret;
            }
            return ret;
        }
        }
    }
}
