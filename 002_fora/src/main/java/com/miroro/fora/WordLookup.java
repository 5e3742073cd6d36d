/*
 * Resolves a list of words to dictionary entries, trying a sequence of strategies in open and
 * returning the first hit as a StemResult. The main index is opened by isAvailable; the ext index
 * is opened lazily by openExtIndex once the option flags call for it and stays open until close.
 * Ext lookups yield 6-byte TableEntry records whose value is an offset into the main index;
 * readLineAt turns it into the headword whose entries are returned. loadEntries combines the ext
 * records of all tokens of a phrase.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class WordLookup extends DictionarySource {
    /**
     * Index, data file and compressed data file; resolveFiles relies on this order of three names.
     */
    private static String[] DICT_FILE_NAMES = {"dict.index", "dict.data", "dict.data.dz"};
    private SortedIndexReader dictIndex = null;
    public static final String[] EXT_FILE_NAMES = {"ext.index", "ext.data", "ext.data.dz"};
    private SortedIndexReader extIndex = null;
    public static final String[] TEXT_FILE_NAMES = {"text.index", "text.data", "text.data.dz"};
    private SortedIndexReader textIndex = null;


    public WordLookup(String dir) {
        super(dir);
        dictIndex = new SortedIndexReader(this.dir, DICT_FILE_NAMES);
    }


    @Override
    public final boolean isAvailable() { return dictIndex.open(); }


    @Override
    public final boolean canRead() { return dictIndex.dataFile != null; }


    @Override
    public final void close() {
        dictIndex.close();

        // The ext reader is reset to null so a later openExtIndex opens it again.
        if( extIndex != null ) {
            extIndex.close();
            extIndex = null;
        }

        if( textIndex != null ) {
            textIndex.close();
            textIndex = null;
        }
    }


    @Override
    public final StemResult open(final String[] words, final int options) {
        // Returns null for no words or when no option bits are set.
        if( words == null || words.length == 0 ) return null;

        final OptionFlags flags = new OptionFlags(options);
        if( flags.flags == 0 ) return null;

        try {
            //
            // direct lookups, then ext index entries of kind 1 or 2
            //

            for( String word : words ) {
                // Null or empty words are skipped in both passes.
                if( word == null || word.length() == 0 ) continue;

                // First pass, per word: a direct lookup under bit 1, then with flag 4 and an open
                // ext index the simplified form, then ext entries of kind 1 or 2; the first hit
                // for any word wins.
                String[] phr = ( (flags.flags & 1) != 0 )? dictIndex.lookupAll(word) : null;
                if( phr != null && phr.length != 0 ) return new StemResult(word, phr);
                // openExtIndex returns at once when the reader is already open, so calling it for
                // each word costs little.
                if( flags.hasValidFlags() ) openExtIndex(false);
                if( extIndex == null || !flags.hasFlag4() ) continue;
                String bs = TextUtils.simplify(word);
                if( !word.equals(bs) ) {
                    phr = dictIndex.lookupAll(bs);
                    if( phr != null && phr.length != 0 ) return new StemResult(bs, phr);
                }
                // Only the first ext entry of kind 1 or 2 is used; its value is a main-index
                // offset whose line is the headword to look up.
                ArrayList part = TableEntry.readEntries(extIndex.lookup(bs));
                for( Iterator it = part.iterator(); it.hasNext(); ) {
                    TableEntry entry = (TableEntry) it.next();
                    if( entry.kind != 1 && entry.kind != 2 ) continue;
                    bs = dictIndex.readLineAt(entry.value);
                    return new StemResult(bs, dictIndex.lookupAll(bs));
                }
            }
            // Also opened here so the second pass can use the ext index even when no word reached
            // the call in the first loop.
            if( flags.hasValidFlags() ) openExtIndex(false);

            //
            // lookups of the stripped word, then token matches
            //

            for( String word : words ) {
                if( word == null || word.length() == 0 ) continue;

                String bs;
                // raw is the word with symbols stripped and ta its simplified form; both feed the
                // bit-8 lookups.
                String raw = TextTokenizer.stripSymbols(word);
                String ta  = TextUtils.simplify(raw);

                if( extIndex != null && flags.hasFlag8() && raw.length() != 0 ) {
                    // Candidates that repeat an earlier form become null and are skipped: raw when
                    // it equals the word, ta also when the word equals raw or raw equals ta.
                    for( String test : 
                            new String[] {(word.equals(raw))? null : raw,
                                (word.equals(raw) || raw.equals(ta))? null : ta}) {
                        if( test == null ) continue;
                        else {
                            String[] phr = dictIndex.lookupAll(test);
                            if( phr != null && phr.length != 0 ) return new StemResult(test, phr);
                        }
                    }
                }

                if( extIndex != null && flags.hasFlag8() && raw.length() != 0 ) {
                    ArrayList parts = new ArrayList(2);
                    // Ext entries of raw are checked before those of ta, and kinds 1 to 4 are
                    // accepted here, more than in the first pass.
                    parts.add(TableEntry.readEntries(extIndex.lookup(raw)));
                    if( !raw.equals(ta) ) parts.add(TableEntry.readEntries(extIndex.lookup(ta)));

                    for( Iterator it = parts.iterator(); it.hasNext(); ) {
                        ArrayList part = (ArrayList) it.next();
                        for( Iterator sub = part.iterator(); sub.hasNext(); ) {
                            TableEntry entry = (TableEntry) sub.next();
                            if( entry.kind != 1 && entry.kind != 2 && entry.kind != 3 && entry.kind != 4 ) continue;
                            bs = dictIndex.readLineAt(entry.value);
                            return new StemResult(bs, dictIndex.lookupAll(bs));
                        }
                    }
                }

                // Bit 64: phrase match over the ext records of the word's tokens, keeping only
                // headwords with the same token count as the word.
                if( extIndex != null && flags.hasFlag64() ) {
                    ArrayList raw2 = TextTokenizer.tokenize(word);
                    int size = raw2.size();
                    TableEntry[] entries = loadEntries(word);

                    ArrayList records = new ArrayList(entries.length);
                    ArrayList values = new ArrayList(entries.length);

                    for( TableEntry entry : entries ) {
                        String test = dictIndex.readLineAt(entry.value);
                        if( TextTokenizer.tokenize(test).size() == size ) {
                            records.add(entry);
                            values.add(test);
                        }
                    }

                    if( records.size() != 0 ) {
                        String result = (String) values.get(0);
                        if( records.size() != 1 ) {
                            int[] assess = new int[records.size()];

                            for( int i = 0; i < assess.length; i++ ) {
                                // Each candidate is scored by TextUtils.distance against the
                                // original word; lower is closer.
                                assess[i] = TextUtils.distance(word, (CharSequence) values.get(i));
                            }

                            // pick the closest candidate
                            int lowest = Integer.MAX_VALUE;
                            // The strict test keeps the earlier candidate on ties; distances 3, 1,
                            // 1 pick the second candidate.
                            for( int i = 0; i < assess.length; i++ ) {
                                if( assess[i] < lowest ) {
                                    lowest = assess[i];
                                    result = (String) values.get(i);
                                }
                            }
                        }
                        return new StemResult(result, dictIndex.lookupAll(result));
                    }
                }
            }
            return null;
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }


    /** Reads the ext index entries for the tokens of the given word. */
    private TableEntry[] loadEntries(final String word) throws IOException {
        // Every token must resolve in the ext index, directly or through its simplified form; one
        // unresolved token makes the result empty.
        ArrayList words = TextTokenizer.tokenize(word);
        if( words.size() == 0 ) return new TableEntry[0];
        ByteBufferView[] parts = new ByteBufferView[words.size()];
        int pos = 0;

        for( Iterator it = words.iterator(); it.hasNext(); ) {
            String text = ((CharSequence) it.next()).toString();
            ByteBufferView part = extIndex.lookup(text);
            if( part != null ) {
                parts[pos++] = part;
            } else {
                String normalized = TextUtils.simplify(text);
                if( !normalized.equals(text) ) {
                    part = extIndex.lookup(normalized);
                    if( part != null ) {
                        parts[pos++] = part;
                    } else {
                        return new TableEntry[0];
                    }
                } else {
                    return new TableEntry[0];
                }
            }
        }
        RandomAccessFile file = null;
        long wordSS = 0;
        long bbSS = Long.MAX_VALUE;

        for( ByteBufferView part : parts ) {
            // wordSS totals the byte sizes of all token parts.
            wordSS += (int) part.size;
        }

        boolean[] marked = new boolean[parts.length];
        for( int i = 0; i < marked.length; i++ ) {
            marked[i] = false;
        }

        // marks the largest parts until the unmarked ones fit the limit
        long remaining = wordSS;
        while( remaining > bbSS ) {
            int unresolved = Integer.MIN_VALUE;
            int element = -1;

            for( int i = 0; i < marked.length; i++ ) {
                if( !marked[i] ) {
                    ByteBufferView p = parts[i];
                    if( (int) p.size > unresolved ) {
                        unresolved = (int) p.size;
                        element = i;
                    }
                }
            }

            marked[element] = true;
            remaining = wordSS;

            for( int i = 0; i < marked.length; i++ ) {
                if( marked[i] ) {
                    remaining -= (int) parts[i].size;
                }
            }
        }

        long position = 0;
        for( int i = 0; i < parts.length; i++ ) {
            ByteBufferView part = parts[i];
            if( marked[i] ) {
                if( file == null ) {
                    file = new RandomAccessFile((File) null, "rw");
                    file.setLength(wordSS);
                }

                part.copyTo(file, position);
                position += (int) part.size;
            } else {
                part.load();
            }
        }

        // The parts go to IntEntry.maskUnmatched with a record size of 6, and the result is read
        // as 6-byte records, so 60 bytes give 10; records with value -1 are skipped and the
        // HashSet drops duplicates as TableEntry's equals and hashCode judge them.
        ByteBufferView unified = IntEntry.maskUnmatched(parts, 6);
        int total = (int) unified.size / 6;
        HashSet entries = new HashSet(total);

        for( int i = 0; i < total; i++ ) {
            TableEntry entry = new TableEntry(unified, i * 6);
            if( entry.value != -1 ) {
                entries.add(entry);
            }
        }

        return (TableEntry[]) entries.toArray(new TableEntry[entries.size()]);
    }


    private void openExtIndex(final boolean inFull) {
        // Returns at once if already open; otherwise the reader is created only when the index
        // file is non-empty and the data file or its compressed form is non-empty.
        if( extIndex != null ) return;
        String path = dir.getAbsolutePath();
        File[] tabSet = resolveFiles(path, EXT_FILE_NAMES);
        boolean valid = ((File[]) resolveFiles(path, EXT_FILE_NAMES))[0].isFile() && (((File[]) resolveFiles(path, EXT_FILE_NAMES))[1].isFile() || ((File[]) resolveFiles(path, EXT_FILE_NAMES))[2].isFile());
        valid = valid && tabSet[0].length() != 0 && ( ( tabSet[1].isFile() && tabSet[1].length() != 0 ) || ( tabSet[2].isFile() && tabSet[2].length() != 0 ) );
        if( valid ) {
            extIndex = new SortedIndexReader(dir, EXT_FILE_NAMES);
        }

        // A failed open resets the reader to null so a later call tries again.
        if( extIndex != null && !extIndex.open() ) {
            extIndex = null;
        }
    }


    @Override
    protected final File[] getFiles() {
        // The properties file and main index make up this dictionary's file set.
        return new File[] {
            new File(dir, "fdblite.properties"),
            new File(dir, DICT_FILE_NAMES[0])
        };
    }


    /**
     * names needs at least three entries; only the first three are used.
     */
    private static File[] resolveFiles(String dir, String[] names) {
        File f1 = new File(dir, names[0]);
        File f2 = new File(dir, names[1]);
        File f3 = new File(dir, names[2]);
        return new File[] {
            f1, f2, f3
        };
    }
}
