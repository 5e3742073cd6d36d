/*
 * Builds a dictionary index from keyed records in two phases: writeRecord appends each value to a
 * data file and routes an index line for each key into a temporary part file chosen by key prefix,
 * then process closes and sorts the parts, sorts each part's lines and writes them to the final
 * index. isOpen must run before writing, since it creates the output streams. In extra-files mode
 * process also merges lines with equal keys, copies their data blocks from a temporary data file
 * into one block in the extra data file and, for ext or text indexes, reorders the 6-byte records
 * inside that block. flush closes everything and deletes the output instead of finishing it.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Writes a sorted dictionary index and its data file. Keys are first spread
 * over temporary partition files, which are then sorted and merged into the
 * final index.
 */
public final class DictionaryWriter extends ArticleProcessor {

    /**
     * Set when extraNames is given; it switches the file names, skips tag stripping in writeText
     * and turns on block merging in process.
     */
    private boolean useExtraFiles = false;
    /**
     * Entry 0 names the final index file and entry 1 the extra data file; isOpen reads both, so at
     * least two names are needed.
     */
    private String[] extraNames = null;
    private File indexFile;
    private File dataFile;
    /**
     * Counts created part files; it drives part file and directory names and sizes the line lists
     * in process.
     */
    private int partCounter = 0;
    /**
     * Parts in creation order while writing; process sorts them by prefix before merging.
     */
    private ArrayList parts;
    private BufferedOutputStream indexOut;
    private BufferedOutputStream dataOut;
    /**
     * Byte offset where the next value starts in the data file; each record adds its length plus
     * one for the trailing newline.
     */
    private long dataOffset = 0L;
    private int entryCount = 0;
    private int lineCount = 0;
    private static byte[] TAB_BYTES;
    private static byte[] NEWLINE_BYTES;
    private File extDataFile = null;
    private BufferedOutputStream extDataOut = null;
    /**
     * Running offset of the merged blocks written to the extra data file, kept the same way as
     * dataOffset.
     */
    private long extDataOffset = 0L;
    private RandomAccessFile extDataReader = null;
    /**
     * Reused for every merged block and replaced by a larger array when a block does not fit.
     */
    private byte[] copyBuffer = new byte[1024];
    /**
     * Chosen by isOpen from the index file name; selects how the 6-byte records inside a merged
     * block are reordered.
     */
    private boolean isExtIndex = false;
    private boolean isTextIndex = false;

    static {
        // Encoded once here and reused for every line written to part and index streams.
        try {
            TAB_BYTES = "\t".getBytes("UTF-8");
            NEWLINE_BYTES = "\n".getBytes("UTF-8");
        } catch(Exception e) {}
    }


    public DictionaryWriter(String dir, String dictID) {
        this(dir, dictID, null);
    }


    public DictionaryWriter(final String dir, final String dictID, final String[] extraNames) {
        super(dir, dictID);
        useExtraFiles = extraNames != null;
        this.extraNames = extraNames;
        parts = new ArrayList(64);
    }


    @Override
    public final boolean isOpen() {
        // Opens and truncates the index and data files, plus the extra data file in extra-files
        // mode; values then go to temp.data, which process reads back and deletes. Any failure is
        // printed and reported as false.
        try {
            indexFile = new File(dir, useExtraFiles
                    ? extraNames[0]
                    : "dict.index");

            indexOut = new BufferedOutputStream(new FileOutputStream(indexFile, false), 32768);
            dataFile = new File(dir, useExtraFiles
                    ? "temp.data"
                    : "dict.data");

            dataOut = new BufferedOutputStream(new FileOutputStream(dataFile, false), 32768);

            if( useExtraFiles ) {
                extDataFile = new File(dir, extraNames[1]);
                extDataOut = new BufferedOutputStream(new FileOutputStream(extDataFile, false), 32768);
                isExtIndex = "ext.index".equals(extraNames[0]);
                isTextIndex = "text.index".equals(extraNames[0]);
            }

            return true;
        } catch(Exception e) {
            System.err.println(e.toString()); return false;
        }
    }


    @Override
    public final void writeText(String key, String buff) throws IOException {
        // Empty keys are dropped without writing any value.
        if( key.length() == 0 ) return;
        // Outside extra-files mode each TAG_PATTERNS match is replaced by the EMPTY_VALUES entry
        // at the same index.
        if( !useExtraFiles ) {
            String k0 = key;
            for( int i = 0; i < TAG_PATTERNS.length; i++ ) {
                Pattern tag = TAG_PATTERNS[i];
                String ev = EMPTY_VALUES[i];
                key = tag.matcher(key).replaceAll(ev);
            }
            // If stripping leaves nothing, the original key is kept so the entry is still indexed.
            if( key.length() == 0 || key.equals(k0) ) key = k0;
        }

        writeEntry(key, buff.getBytes("UTF-8"));
    }


    public final void writeEntry(final String key, final byte[] value) throws IOException {
        writeRecord(new String[] {
            key
        }, value);
    }


    /**
     * Writes one data value and one index line per key, all pointing at the same offset and
     * length; entryCount counts keys while lineCount counts records.
     */
    public final void writeRecord(final String[] keys, final byte[] value) throws IOException {
        for( String key : keys ) {
            // Tabs and newlines separate fields and lines in part files, so they become spaces in
            // keys.
            key = key.replaceAll("[\t\n]", " ");
            byte[] tbs = key.getBytes("UTF-8");
            IndexWriterFile wf = null;

            // locate the target file
            for( Iterator it = parts.iterator(); it.hasNext(); ) {
                IndexWriterFile wf2 = (IndexWriterFile) it.next();
                if( key.startsWith(wf2.prefix) ) {
                    wf = wf2;
                    break;
                }
            }

            // No match: a new part is created with this key as its prefix.
            if( wf == null ) {
                // Parts are grouped 250 per directory: part 249 goes to ipd-0 and part 250 to
                // ipd-1.
                String tDir = "ipd-" + (partCounter / 250);
                String tName = "ip_" + partCounter++ + ".iprt";

                // ensure the worker directory exists
                File pt = new File(dir, tDir);
                if( !pt.isDirectory() && !pt.mkdirs() )
                    throw new RuntimeException("Can't create dir: " + pt.getAbsolutePath());

                // instantiate the index file
                wf = new IndexWriterFile(pt, tName, key);

                // check for open file limit
                int open = 0;

                for( Iterator it = parts.iterator(); it.hasNext(); ) {
                    IndexWriterFile wf2 = (IndexWriterFile) it.next();
                    if( wf2.isOpen() ) open++;
                }

                // With more than 136 open parts, open ones are closed in list order; the check
                // after each close stops the loop after 17 closes.
                if( open > 136 ) {
                    int finished = 0;

                    for( Iterator it = parts.iterator(); it.hasNext(); ) {
                        IndexWriterFile wf2 = (IndexWriterFile) it.next();

                        if( wf2.isOpen() ) {
                            wf2.close();

                            if( finished++ >= 16 ) break;
                        }
                    }
                }

                parts.add(wf);
            }

            // Closed parts are reopened in append mode, so lines written before closing are kept.
            if( wf.stream == null ) wf.stream = new BufferedOutputStream(new FileOutputStream(wf.file, true), 8192);
            OutputStream sr = wf.stream;
            // Part line format: key, tab, Base64 data offset, tab, Base64 value length, newline.
            sr.write(tbs);
            sr.write(TAB_BYTES);
            sr.write(ArticleDictionaryBuilder.encodeBase64(dataOffset).getBytes("UTF-8"));
            sr.write(TAB_BYTES);
            sr.write(ArticleDictionaryBuilder.encodeBase64(value.length).getBytes("UTF-8"));
            sr.write(NEWLINE_BYTES);
        }

        // The value is written once for all keys; a 10-byte value at offset 0 moves dataOffset to
        // 11.
        dataOut.write(value);
        dataOut.write('\n');
        dataOffset += value.length + 1;
        entryCount += keys.length;
        lineCount++;
    }


    @Override
    public final void flush() {
        // Discards the build: after closing streams, extra-files mode deletes part files, empty
        // part directories and the three output files; otherwise the whole output directory is
        // removed.
        closeStreams();

        if( useExtraFiles ) {
            try {
                for( Iterator it = parts.iterator(); it.hasNext(); ) {
                    IndexWriterFile wf = (IndexWriterFile) it.next();
                    // Files that can't be deleted now are scheduled for deletion on exit.
                    if( !wf.file.delete() ) wf.file.deleteOnExit();
                }
            } catch(Exception e) {}

            try {
                // delete the temporary partition directories
                deletePartDirs();
            } catch(Exception e) {}

            // delete the output files
            ArrayList ifs = new ArrayList(4);
            if( indexFile != null ) ifs.add(indexFile);
            if( dataFile != null ) ifs.add(dataFile);
            if( extDataFile != null ) ifs.add(extDataFile);

            for( Iterator it = ifs.iterator(); it.hasNext(); ) {
                File f = (File) it.next();
                try {
                    if( !f.delete() ) f.deleteOnExit();
                } catch(Exception e) {}
            }
        } else {
            FileUtils.deleteRecursively(new File(dir));
        }
    }


    @Override
    public final void process(final IntFilter terminator) throws IOException {
        // finalize parts

        if( terminator != null ) terminator.accept(0);

        // Every part is closed so its buffered lines are on disk before being read back.
        for( Iterator it = parts.iterator(); it.hasNext(); ) {
            IndexWriterFile wf = (IndexWriterFile) it.next();
            wf.close();
        }

        Collections.sort(parts, new PartFileComparator(this));

        if( useExtraFiles ) {
            // The temporary data file is closed so all its bytes are readable through the
            // random-access reader that gathers blocks.
            dataOut.close();
            extDataReader = new RandomAccessFile(dataFile, "r");
        }

        // At least 1 avoids dividing by zero when no part exists; 100 parts give each line list an
        // initial capacity of 3000.
        int finalCount = Math.max(1, partCounter);
        int totalFiles = parts.size();

        for( int p = 0; p < totalFiles; p++ ) {
            IndexWriterFile partFile = (IndexWriterFile) parts.get(p);
            ArrayList lines = new ArrayList(300000 / finalCount);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(partFile.file), "UTF-8"), 8192);

            String value;
            while( ( value = reader.readLine() ) != null )
                lines.add(value);

            reader.close();

            // natural string order
            Collections.sort(lines, new StringKeyComparator(this));

            // Extra-files mode: lines with the same key are merged into one entry whose data
            // blocks are concatenated.
            if( useExtraFiles ) {
                ArrayList entries = new ArrayList(lines.size());

                // consolidate into a list of IndexLine objects, merging equal keys
                for( Iterator it = lines.iterator(); it.hasNext(); ) {
                    IndexLine line = new IndexLine((String) it.next());
                    int index = Collections.binarySearch(entries, line, new RecordKeyComparator(this));

                    // entries stays sorted by toKey because a new line is inserted at -(index +
                    // 1), the spot binarySearch reports; a hit adds this line's offset and length
                    // to the existing entry instead.
                    if( index >= 0 ) {
                        IndexLine found = (IndexLine) entries.get(index);
                        found.positions.add(Long.valueOf(line.offset));
                        found.suffixes.add(Long.valueOf(line.length));
                    } else {
                        entries.add( -(index + 1), line);
                        line.positions.add(Long.valueOf(line.offset));
                        line.suffixes.add(Long.valueOf(line.length));
                    }
                }

                // re-sort for output and write
                Collections.sort(entries, new RecordSortComparator(this));

                for( Iterator it = entries.iterator(); it.hasNext(); ) {
                    IndexLine line = (IndexLine) it.next();
                    ArrayList ps = line.positions;
                    ArrayList ss = line.suffixes;

                    // combine data into single block

                    int totalLen = 0;
                    // totalLen sums the block lengths for this key; blocks of 12 and 6 bytes give
                    // 18.
                    for( Iterator it2 = ss.iterator(); it2.hasNext(); ) {
                        Long len = (Long) it2.next();
                        totalLen += len.intValue();
                    }

                    if( copyBuffer.length < totalLen ) {
                        copyBuffer = new byte[totalLen];
                    }

                    int written = 0;
                    // Blocks are read back to back into copyBuffer, in the order their lines were
                    // merged.
                    for( int i = 0; i < ps.size(); i++ ) {
                        extDataReader.seek((Long) ps.get(i));
                        int length = ((Long) ss.get(i)).intValue();
                        written += extDataReader.read(copyBuffer, written, length);
                    }

                    // The block holds written / 6 records of 6 bytes, so 18 bytes hold 3; they are
                    // decoded, sorted by TableEntry.COMPARATOR and written back in place.
                    if( isExtIndex ) {
                        int entryCount = written / 6;
                        ArrayList temp = new ArrayList(entryCount);
                        for( int i = 0; i < entryCount; i++ ) {
                            temp.add(new TableEntry(copyBuffer, i * 6));
                        }
                        Collections.sort(temp, TableEntry.COMPARATOR);
                        for( int i = 0; i < entryCount; i++ ) {
                            ((TableEntry) temp.get(i)).writeBytes(copyBuffer, i * 6);
                        }
                    }

                    // Same in-place reordering for text indexes, using PositionKey.POSITION_ORDER.
                    if( isTextIndex ) {
                        int entryCount = written / 6;
                        ArrayList temp = new ArrayList(entryCount);
                        for( int i = 0; i < entryCount; i++ ) {
                            temp.add(new PositionKey(copyBuffer, i * 6));
                        }
                        Collections.sort(temp, PositionKey.POSITION_ORDER);
                        for( int i = 0; i < entryCount; i++ ) {
                            ((PositionKey) temp.get(i)).writeBytes(copyBuffer, i * 6);
                        }
                    }

                    // write it all to the output stream for the final index
                    byte[] tbs = line.word.getBytes("UTF-8");
                    // The index line points at the merged block; its trailing newline is counted
                    // in extDataOffset but not in the stored length.
                    indexOut.write(tbs);
                    indexOut.write(TAB_BYTES);
                    indexOut.write(ArticleDictionaryBuilder.encodeBase64(extDataOffset).getBytes("UTF-8"));
                    indexOut.write(TAB_BYTES);
                    indexOut.write(ArticleDictionaryBuilder.encodeBase64(written).getBytes("UTF-8"));
                    indexOut.write(NEWLINE_BYTES);
                    extDataOut.write(copyBuffer, 0, written);
                    extDataOut.write('\n');
                    extDataOffset += written + 1;
                }
            } else {
                // just write it all to the index as is
                for( Iterator it = lines.iterator(); it.hasNext(); ) {
                    // Without extra files the sorted part lines already carry key, offset and
                    // length and are copied unchanged.
                    indexOut.write(((String) it.next()).getBytes("UTF-8"));
                    indexOut.write(NEWLINE_BYTES);
                }
            }

            // delete this part file
            if( !partFile.file.delete() ) partFile.file.deleteOnExit();

            if( terminator != null ) {
                // Progress is the share of parts done, so part index 1 of 4 gives 50; a true
                // return from accept aborts with a RuntimeException.
                int progress = (p + 1) * 100 / Math.max(1, totalFiles);

                if( terminator.accept(progress) ) {
                    throw new RuntimeException("Aborted by User");
                }
            }
        }

        // delete temporary data file
        if( useExtraFiles ) {
            try {
                extDataReader.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
            // The temporary data file is only needed while merging, so it is deleted once all
            // parts are written.
            if( !dataFile.delete() ) dataFile.deleteOnExit();
        }

        // delete any part directory
        deletePartDirs();

        // set to 100%
        if( terminator != null ) terminator.accept(100);

        // close all open streams, if not already
        closeStreams();
    }


    /**
     * Each close has its own try so one failure doesn't stop the rest; both process and flush call
     * this, so streams may already be closed.
     */
    private void closeStreams() {
        // close all streams, as needed
        try {
            if( indexOut != null ) indexOut.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            if( dataOut != null ) dataOut.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            if( extDataOut != null ) extDataOut.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            if( extDataReader != null ) extDataReader.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        if( parts != null ) {
            for( Iterator it = parts.iterator(); it.hasNext(); ) {
                IndexWriterFile wf = (IndexWriterFile) it.next();
                try {
                    wf.close();
                } catch(Exception e) {}
            }
        }
    }


    /**
     * Only empty directories are removed, since several parts share one; failures fall back to
     * deleteOnExit.
     */
    private void deletePartDirs() {
        for( Iterator it = parts.iterator(); it.hasNext(); ) {
            IndexWriterFile wf = (IndexWriterFile) it.next();
            if( wf.dir.isDirectory() && wf.dir.list().length == 0 && !wf.dir.delete() )
                wf.dir.deleteOnExit();
        }
    }
}
