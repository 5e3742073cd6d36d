package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Splits big XML files containing many elements into smaller files.
 * Each part gets the content before the first element and the content
 * after the last element of the input file.
 */
public final class XmlSplitter {

    /**
     * lock guards activeIds. A running SplitTask continues only while its id is present, so
     * removing the id aborts it at its next check.
     */
    static final Object lock = new Object();
    static ArrayList<Long> activeIds = new ArrayList(4);

    /**
     * Splits a big XML file into smaller ones.
     * @param file The file.
     * @param startTag The name of the element to split at.
     * @param partLength Desired size of each output-file in bytes.
     * @param listener An status callback.
     */
    public static void startSplit(File file, final String startTag, final long partLength,
            ProgressListener listener) {
        // Failures are reported through the listener by SplitTask and never thrown to the caller.
        final SplitTask task = new SplitTask(listener, file, startTag, partLength);
        TextUtils.startThread(task, "XML-splitter for: " + file.getAbsolutePath());
    }

    /**
     * Finds a certain marker in a file.
     * @param file The file.
     * @param fileLength Length of the input-file.
     * @param startPos Start position (given in Bytes).
     * @param marker The element name to find.
     * @param closing Flag indicating if the start or closing tag has to be searched.
     * @param searchBackwards Direction to search (true = backwards; false = forwards)
     * @return The offset for found marker, behind it for a closing tag
     *         (or <code>-1</code> if not found).
     */
    public static long findMarker(RandomAccessFile file, long fileLength, long startPos,
            char[] marker, boolean closing, boolean searchBackwards) throws IOException {

        // Closing builds "</name>". Opening builds "<name*>", where '*' accepts any run of
        // characters without '<' or '>' up to the next '>', so "<page>" and "<page id=\"1\">" both
        // match.
        char[] seek = new char[marker.length + 3];
        if (closing) {
            seek[0] = '<';
            seek[1] = '/';
            System.arraycopy(marker, 0, seek, 2, marker.length);
            seek[marker.length + 2] = '>';
        } else {
            seek[0] = '<';
            System.arraycopy(marker, 0, seek, 1, marker.length);
            seek[marker.length + 1] = '*';
            seek[marker.length + 2] = '>';
        }
        boolean hit = false;
        final int length = seek.length;

        long coarse = startPos;
        final long direction = searchBackwards ? -1 : 1;

        // Each candidate offset is checked byte by byte from the file; searchBackwards moves the
        // candidate toward offset 0.
        do {
            int fine = 0;
            // all characters must match in a sequence.
            int part = 0;
            int match;
            do {
                long point = coarse + fine++;
                // A match cannot run past the end of the file.
                if (point < fileLength) {
                    file.seek(point);
                    match = file.read();
                    if (seek[part] == '*') {
                        if (seek[part + 1] == match) {
                            part++;
                        } else if (match == '<' || match == '>') {
                            break;
                        }
                        if (part == length - 1) {
                            hit = seek[part] == '>';
                            break;
                        }
                    } else if (seek[part] != match) {
                        break;
                    } else {
                        part++;
                    }
                    if (part == length) {
                        hit = seek[part - 1] == '>';
                    }
                } else {
                    // no more characters left
                    break;
                }
            } while (!hit);
            if (!hit) {
                coarse += direction;
            }
        } while (0L <= coarse && coarse < fileLength && !hit);
        if (hit) {
            // Opening gives the offset of '<'. Closing gives the offset just after '>', e.g.
            // "</page>" found at 90 returns 97.
            return closing ? coarse + length : coarse;
        }
        return -1;
    }
    
    static boolean isActive(long id) {
        boolean found = false;
        synchronized (lock) {
            for (Long activeId : activeIds) {
                // activeId is unboxed for ==, so values are compared, not Long references.
                found |= activeId == id;
            }
        }
        return found;
    }
}
