package unnamed;

import com.miroro.fora.ByteBufferView;
import com.miroro.fora.DictZipInputStream;
import com.miroro.fora.IndexEntry;
import com.miroro.fora.SeekableSource;
import com.miroro.fora.kernel.indexer.IndexBuilder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Looks up entries in dictionary files.
 * <p>
 * {@link #dataFile} is sorted by key and holds one line per entry with three
 * tab-separated UTF-8 fields: the key, the encoded offset of the entry text
 * and the encoded length of that text.
 * <p>
 * The entry text itself is read from {@link #indexFile} at that offset.
 */
public final class DictionaryStore2 {

    public final File directory;
    public final String dataFileName;
    public final String indexFileName;
    public final String fallbackIndexFileName;

    public RandomAccessFile dataFile;
    public SeekableSource indexFile;

    public long dataLength;

    public final byte[] buffer;


    /**
     * Creates a store using given directory and file names.
     *
     * @param directory           full path to the directory storing the dictionary files
     * @param dictionaryFileNames file names to be used, in the order: data, index, fallback
     */
    public DictionaryStore2(File directory, String[] dictionaryFileNames) {
        this.buffer = new byte[4096];
        this.directory = directory;
        this.dataFileName = dictionaryFileNames[0];
        this.indexFileName = dictionaryFileNames[1];
        this.fallbackIndexFileName = dictionaryFileNames[2];
    }

    /** Closes data and index file handles. */
    public final void close() {
        try {
            if (this.dataFile != null) {
                this.dataFile.close();
            }
            this.dataFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.indexFile != null) {
                this.indexFile.close();
            }
            this.indexFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the text in data file starting at given offset up to the next tab.
     *
     * @param offset start position in data file to read the word
     * @return a string
     * @throws IOException
     */
    public final String readLineAt(int offset) throws IOException {
        this.dataFile.seek(offset);
        int length = 0;
        do {
            if (this.dataFile.read() == '\t') {
                break;
            }
            length++;
        } while (true);
        byte[] textBytes = new byte[length];
        this.dataFile.seek(offset);
        this.dataFile.read(textBytes);
        return new String(textBytes, "UTF-8");
    }


    /**
     * Opens the data and index files.
     *
     * @return true if successful, false otherwise
     */
    public final boolean open() {
        File dataF;
        try {
            this.dataFile = new RandomAccessFile(new File(this.directory, this.dataFileName), "r");
            this.dataLength = this.dataFile.length();

            dataF = new File(this.directory, this.indexFileName);
            if (dataF.isFile()) {
                this.indexFile = new ForaDispatcher(dataF);
                return true;
            }
            File indexF = new File(this.directory, this.fallbackIndexFileName);
            if (indexF.isFile()) {
                this.indexFile = new DictZipInputStream(indexF);
                return true;
            }
            close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up a string and returns the texts of all entries with that key.
     * Texts read before an error are still returned.
     *
     * @param string to be looked up
     * @return array containing the entry texts
     */
    public final String[] lookupValues(String string) {
        ArrayList<String> arrayList = new ArrayList<String>(4);
        try {

            IndexEntry[] entries = this.findEntries(-1, string);
            if (entries.length == 0) {

                return new String[0];

            } else {

                for (IndexEntry item : entries) {

                    long offset = IndexBuilder.decodeBase64(item.offset);
                    int length = (int) IndexBuilder.decodeBase64(item.length);

                    byte[] bytes = new byte[length];

                    this.indexFile.seek(offset);
                    for (int got = 0, n; got < length && (n = this.indexFile.read(bytes, got, length - got)) > 0; got += n) {}

                    arrayList.add(new String(bytes, 0, bytes.length, "UTF-8"));
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList.toArray(new String[0]);

    }

    /**
     * Returns the location of the first entry for a string, or {@code null} if there is none or on error.
     *
     * @param string to be looked up
     * @return location of the entry text in the index file
     */
    public final ByteBufferView lookupFirst(String string) {
        try {
            IndexEntry[] entries = this.findEntries(-1, string);
            if (entries.length != 0) {
                IndexEntry entry = entries[0];
                long offset = IndexBuilder.decodeBase64(entry.offset);
                long length = IndexBuilder.decodeBase64(entry.length);
                // The view reads the entry bytes lazily from the index file.
                return new ByteBufferView(this.indexFile, offset, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binary searches the data file for the string and creates an array of {@link IndexEntry IndexRecords}
     * from the lines around the position found. If {@code maxMatches} is -1, only entries whose key equals
     * the string are returned; otherwise up to {@code maxMatches} entries from that position.
     *
     * @param maxMatches max number of entries to return. If -1, an exact match is performed
     * @param string     to be looked up
     * @return array of entries
     * @throws IOException
     */
    public final IndexEntry[] findEntries(int maxMatches, String string) throws IOException {
        long high = this.dataLength;
        long low = 0L;
        long lineStart = 0L;
        while (low < high) {
            long span = high - low;
            long pos = low + high >> 1;
            this.dataFile.seek(pos);
            // step back to the newline before pos
            while (0L <= pos && this.dataFile.read() != 10) {
                pos -= 1L;
                if (0L <= pos) {
                    this.dataFile.seek(pos);
                }
            }
            lineStart = pos + 1L;
            this.dataFile.seek(lineStart);
            long keyEnd = lineStart;
            while (keyEnd < this.dataLength && this.dataFile.read() != 9) {
                keyEnd += 1L;
                if (keyEnd < this.dataLength) {
                    this.dataFile.seek(keyEnd);
                }
            }
            byte[] bytes = new byte[(int) (keyEnd - lineStart)];
            this.dataFile.seek(lineStart);
            this.dataFile.read(bytes);
            int n = string.compareTo(new String(bytes, "UTF-8"));
            if (n < 0) {
                high = lineStart;
            } else {
                if (n <= 0) {
                    break;
                }
                low = lineStart;
            }
            if (high - low == span) {
                break;
            }
        }
        boolean exact = -1 == maxMatches;
        byte[] bufferArray = this.buffer;

        // for an exact match, read from half a buffer before the found line
        if (exact) {
            lineStart = Math.max(0L, lineStart - bufferArray.length / 2);
        }

        this.dataFile.seek(lineStart);
        int end = this.dataFile.read(bufferArray, 0, (int) Math.min(bufferArray.length, this.dataLength - lineStart));
        int start;
        if (exact && lineStart != 0L) {
            // skip the partial first line
            for (start = 0; start < bufferArray.length && bufferArray[start] != 10; start++) {}
            start++;
        } else {
            start = 0;
        }
        // drop the partial last line
        end--;
        for (; end >= 0 && bufferArray[end] != 10; end--) {}
        end++;
        ArrayList<IndexEntry> arrayList2 = new ArrayList<IndexEntry>(-1 != maxMatches ? maxMatches : 8);
        String text = new String(bufferArray, start, end - start, "UTF-8");
        char[] chars = text.toCharArray();
        int length = chars.length;
        int lineEnd;
        for (int lineBegin = 0; lineBegin < length; lineBegin = lineEnd + 1) {
            int afterBegin = lineEnd = lineBegin + 1;
            for (; lineEnd < length && chars[lineEnd] != '\n'; lineEnd++) {}
            if (lineEnd == afterBegin) {
                break;
            }
            int keyEnd;
            for (keyEnd = lineBegin; keyEnd < length && chars[keyEnd] != '\t'; keyEnd++) {}
            int offsetEnd;
            int offsetStart = offsetEnd = keyEnd + 1;
            for (; offsetEnd < length && chars[offsetEnd] != '\t'; offsetEnd++) {}
            IndexEntry entry = new IndexEntry();
            entry.key = text.substring(lineBegin, keyEnd);
            entry.offset = text.substring(offsetStart, offsetEnd);
            offsetEnd++;
            entry.length = text.substring(offsetEnd, lineEnd);
            if (-1 == maxMatches) {
                if (string.equals(entry.key)) {
                    arrayList2.add(entry);
                }
            } else {
                arrayList2.add(entry);
                if (arrayList2.size() >= maxMatches) {
                    break;
                }
            }
        }
        return arrayList2.toArray(new IndexEntry[0]);
    }

    /**
     * Returns a sorted {@code String[]} of distinct keys starting with the query, taken from the
     * entries found by {@link #findEntries(int, String)}. Keys found before an error are still returned.
     *
     * @param max      max number of entries to search
     * @param queryStr to be looked up
     * @return array of matching keys
     */
    public final String[] suggest(int max, String queryStr) {
        HashSet<String> keySet = new HashSet<String>(max);
        try {
            IndexEntry[] entries = this.findEntries(max, queryStr);
            int n = 0;
            do {
                int n2;
                if (n < entries.length) {
                    if (entries[n].key.equals(queryStr)) {
                        n2 = n;
                    } else {
                        ++n;
                        continue;
                    }
                } else {
                    n2 = -1;
                }
                if (-1 != n2) {
                    n = n2;
                    while (n < entries.length) {
                        if (entries[n].key.startsWith(queryStr)) {
                            keySet.add(entries[n].key);
                        }
                        ++n;
                    }

                } else {
                    for (IndexEntry entry : entries) {
                        if (!entry.key.startsWith(queryStr)) continue;
                        keySet.add(entry.key);
                    }

                }
                break;
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> arrayList = new ArrayList<String>(keySet);
        Collections.sort(arrayList);
        return arrayList.toArray(new String[0]);

    }
}
