package unnamed;

import java.io.Reader;

import org.apache.commons.lang3.text.StrBuilder;

/**
 * A reader over the contents of a StrBuilder, with mark and reset support.
 */
public final class StrBuilderReader extends Reader {

    /** The builder to read from. */
    public final StrBuilder builder;
    /** The current stream position. */
    public int position;
    /** The last mark position. */
    public int markPosition;
    /**
     * Creates a new instance of StrBuilderReader.
     *
     * @param builder  The StrBuilder to read from, not null
     */
    public StrBuilderReader(final StrBuilder builder) {
        super();
        this.builder = builder;
    }
    /**
     * Close the reader.
     * <p>
     * This method does nothing in this implementation.
     * </p>
     */
    @Override
    public void close() {
        //do nothing
    }
    /**
     * Mark the current position.
     *
     * @param readAheadLimit  ignored
     */
    @Override
    public void mark(final int readAheadLimit) {
        // A mark never expires; markPosition starts at 0, so reset without a mark returns to the
        // start.
        markPosition = position;
    }
    /**
     * Mark is supported.
     *
     * @return true
     */
    @Override
    public boolean markSupported() {
        return true;
    }
    /**
     * Read a single character.
     *
     * @return the next character, -1 if the end of the stream has been reached
     */
    @Override
    public int read() {
        if (!ready()) {
            return -1;
        }
        // ready compares against the current size, so text appended after creation is read too.
        return builder.charAt(position++);
    }
    /**
     * Read the specified number of characters into an array.
     *
     * @param b  the buffer to read the characters into
     * @param off  the offset to start reading at
     * @param len  the number of characters to read
     * @return the number of characters read or -1 if the end of the stream has been reached
     */
    @Override
    public int read(final char b[], final int off, int len) {
        // off + len < 0 catches int overflow.
        if (off < 0 || len < 0 || off > b.length ||
            off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }
        // Only reached with len above 0, so a zero-length read returns 0 even at the end.
        if (position >= builder.size()) {
            return -1;
        }
        // With size 10, position 7 and len 5, three chars are read.
        if (position + len > builder.size()) {
            len = builder.size() - position;
        }
        builder.getChars(position, position + len, b, off);
        position += len;
        return len;
    }
    /**
     * Is the stream ready to be read.
     *
     * @return true if the stream is ready to be read
     */
    @Override
    public boolean ready() {
        return position < builder.size();
    }
    /**
     * Reset the stream to the last marked position.
     */
    @Override
    public void reset() {
        position = markPosition;
    }
    /**
     * Skip the specified number of characters.
     *
     * @param n  the number of characters to skip
     * @return the number of characters actually skipped
     */
    @Override
    public long skip(long n) {
        // With size 10, position 8 and n 5, two chars are skipped; a negative n, or a builder that
        // shrank below position, returns 0 without moving.
        if (position + n > builder.size()) {
            n = builder.size() - position;
        }
        if (n < 0) {
            return 0;
        }
        position += n;
        return n; 
    }

}
