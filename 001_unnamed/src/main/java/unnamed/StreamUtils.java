/*
 * Static helpers that work on files by byte position. copyRange streams a byte range to an output
 * in buffer-sized chunks, findTagOffset searches a RandomAccessFile for an XML-like tag, and
 * decodeBytes wraps Android's Base64 decoder. copyRange polls isCancelled, which reads ACTIVE_IDS
 * while holding LOCK.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public abstract class StreamUtils {
    public static final ArrayList ACTIVE_IDS;
    public static final Object LOCK;
    public static final FileKindFilter MATCH_POOL;
    /** The XML splitter's file filter (.xml files). */
    public static final FileKindFilter defaultFilter;

    static {
        MATCH_POOL = new FileKindFilter(14);
        defaultFilter = MATCH_POOL;
        LOCK = new Object();
        ACTIVE_IDS = new ArrayList(4);
    }

    public static void copyRange(RandomAccessFile randomAccessFile, long start, long end, BufferedOutputStream outputStream, byte[] transferBuffer, long requestId) throws IOException {
        // Copies the bytes from start up to end, excluding end. A read of -1 stops early, so a
        // range running past the end of the file copies only the bytes that exist.
        long remaining = end - start;
        randomAccessFile.seek(start);
        while(remaining > 0) {
            int read = randomAccessFile.read(transferBuffer, 0, Math.min(((int)remaining), transferBuffer.length));
            if(read == -1) {
                break;
            }

            outputStream.write(transferBuffer, 0, read);
            remaining -= ((long)read);
            // Cancellation is checked after each chunk is written, so up to one more buffer can be
            // copied after a cancel.
            if(StreamUtils.isCancelled(requestId)) {
                Log2.log("Cancelled");
                break;
            }
        }
    }

    // a request counts as cancelled once its id is no longer registered
    /** The bytes of a word a page link carries Base64-encoded. */
    public static byte[] decodeBytes(String encoded) {
        return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }

    public static boolean isCancelled(long requestId) {
        synchronized(StreamUtils.LOCK) {
            // found stays true once a match is seen, and the loop still walks the whole list.
            boolean found = false;
            for(Object item: StreamUtils.ACTIVE_IDS) {
                Long id = ((Long)item);
                if(!found && id.longValue() != requestId) {
                    continue;
                }

                found = true;
            }

            return !found;
        }
    }

    public static long findTagOffset(RandomAccessFile file, long limit, long pos, char[] tagName, boolean closing, boolean backward) throws IOException {
        int length = tagName.length;
        int patternLength = length + 3;
        // "</name>" for a closing tag, "<name*>" (any attributes) otherwise
        char[] pattern = new char[patternLength];
        if(closing) {
            pattern[0] = '<';
            pattern[1] = '/';
            System.arraycopy(tagName, 0, pattern, 2, tagName.length);
            pattern[tagName.length + 2] = '>';
        }
        else {
            pattern[0] = '<';
            System.arraycopy(tagName, 0, pattern, 1, tagName.length);
            pattern[tagName.length + 1] = '*';
            pattern[tagName.length + 2] = '>';
        }

        long step = backward ? -1L : 1L;
        boolean found = false;
        // Each attempt matches forward from pos with one seek and one read per byte. A failed
        // attempt moves pos one byte forward, or backward when backward is set. The search ends
        // when pos leaves the range 0 to limit, and bytes at or past limit are never read.
        do {
            int index = -1;
            int matched = 0;
            boolean scanning;
            do {
                scanning = false;
                index++;
                long position = index + pos;
                if(position < limit) {
                    file.seek(position);
                    int read = file.read();
                    char expected = pattern[matched];
                    if(expected != '*') {
                        if(expected == read) {
                            matched++;
                            if(matched != patternLength) {
                                scanning = true;
                            }
                            else {
                                found = expected == '>';
                            }
                        }
                    }
                    else {
                        // At the wildcard, the next pattern character is always the final '>', so
                        // reading it completes the match; this also lets "<name>" match with no
                        // attributes.
                        int next = matched + 1;
                        char after = pattern[next];
                        if(read == after) {
                            if(next != length + 2) {
                                matched = next;
                                scanning = true;
                            }
                            else {
                                found = after == '>';
                                matched = next;
                            }
                        }
                        else if(read != 60 && read != 62) {
                            // the wildcard takes any character except '<' and '>'
                            scanning = true;
                        }
                    }
                }
            }
            while(scanning);

            if(!found) {
                pos += step;
            }
        }
        while(0L <= pos && pos < limit && !found);

        if(found) {
            // For a closing tag, the offset just past the tag is returned; for example, "</b>"
            // found at 1 gives 5. For an opening tag, the offset of its '<' is returned, and -1
            // means nothing matched.
            return closing ? pos + patternLength : pos;
        }

        return -1L;
    }
}
