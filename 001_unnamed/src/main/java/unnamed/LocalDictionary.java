/*
 * Represents one dictionary stored on disk and backed by a FullTextIndex. loadProperties reads its
 * metadata from an XML properties file in the index root, toProperties turns that metadata back
 * into Properties, and getFormatHandler picks a renderer from the content format. lookup and
 * suggest query two things: the DictionaryStore2 held as the index's primary store and, when
 * present, its dictIndex of alternate keys. They try exact, ASCII-folded, word-character-only,
 * phonetic and full-text matches in a fixed order. When source.writable is set, both methods open
 * the store themselves and close the index before returning. renderLookup combines an exact lookup
 * with the format handler to render a headword and its definitions.
 */
package unnamed;

import com.miroro.fora.ByteBufferView;
import com.miroro.fora.libs.ASCIIFolder;
import com.miroro.fora.libs.DoubleMetaphone;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;

public final class LocalDictionary extends DictionaryEntry {
    /**
     * Metadata fields filled by loadProperties and written out by toProperties; createdOn defaults
     * to -1 when the property is absent.
     */
    public String name;
    public String description;
    public Locale sourceLanguage, targetLanguage;
    public String contentFormat;
    public int articleCount;
    public long createdOn;
    
    /**
     * Built lazily by getFormatHandler and reused on later calls; leaving it null makes the
     * handler get rebuilt from contentFormat.
     */
    public HtmlUtils formatHandler;
    
    /**
     * The index this dictionary reads: its root is the dictionary directory, and its index field
     * is cast to DictionaryStore2 by most methods.
     */
    public FullTextIndex source;
    
    public LocalDictionary(FullTextIndex source) {
        super();
        this.source = source;
    }
    
    /**
     * Leaves source null; isLoaded, lookup, suggest, getDirectory and loadProperties all
     * dereference it, so it must be assigned before any of them run.
     */
    public LocalDictionary() {}
    
    @Override
    public boolean isAvailable() {
        // Short-circuit order matters: open() on the store is attempted only when the dictionary
        // is neither loaded nor writable, and its result then decides the answer.
        return isLoaded() || source.writable || ((DictionaryStore2) source.index).open();
    }
    
    @Override
    public void deleteDictionary() {
        // flush closes the index only when it is loaded, so close is also called directly; this
        // way an unloaded index is closed too before its root directory and everything under it
        // are deleted.
        flush();
        
        FullTextIndex index = source;
        index.close();
        FileUtils.deleteRecursively((File) index.root);
    }
    
    @Override
    public int getArticleCount() { return articleCount; }
    
    @Override
    public FullTextIndex getSource() { return source != null? source : null; }
    
    @Override
    public String getDescription() { return description; }
    
    @Override
    public String getName() { return name; }
    
    @Override
    public File getDirectory() { return (File) source.root; }
    
    @Override
    public HtmlUtils getFormatHandler() {
        // Returns the handler built on an earlier call; otherwise contentFormat, which must be
        // non-null here, decides which handler to build.
        if(formatHandler != null) return formatHandler;
        
        String cf = contentFormat;
        // Each nesting level overwrites t, and the empty branches keep the current value. Plain or
        // DICT give PlainFormatter, DICTD gives TextFormatter(0), XDXF gives TextFormatter(2), DSL
        // gives DictionaryMarkupProcessor, MediaWiki gives TextFormatter(1), and any other name
        // gives PlainFormatter.
        HtmlUtils t = new PlainFormatter();
        if(cf.equals("Plain") || cf.equals("DICT")) {}
        else {
            t = new TextFormatter(0);
            if(cf.equals("DICTD")) {}
            else if(cf.startsWith("StarDict")) {
                // StarDict formatters are shared per format name
                t = (HtmlUtils) HtmlUtils.cache.get(cf);
                if(t == null) {
                    StarDictFormatter sd = new StarDictFormatter();
                    t = sd;
                    // Takes the character at index 9, which comes after the eight letters of
                    // StarDict and one separator; a format named StarDict:m yields type code m, so
                    // the name must be at least ten characters long.
                    sd.typeCode = cf.substring(9).charAt(0);
                    // Cached under the full format name, so every dictionary with the same
                    // StarDict format name shares this one formatter instance.
                    HtmlUtils.cache.put(cf, t);
                }
            } else {
                t = new TextFormatter(2);
                if(cf.equals("XDXF")) { }
                else {
                    t = new DictionaryMarkupProcessor();
                    if(cf.equals("DSL")) { }
                    else {
                        t = new TextFormatter(1);
                        if(cf.equals("MediaWiki")) { }
                        else t = new PlainFormatter();
                    }
                }
            }
        }
        
        formatHandler = t;
        return t;
    }
    
    @Override
    public File getIndexFile() {
        // Points at dict.index inside the root directory, the same file loadProperties requires;
        // returns null when no source is set.
        return source != null? new File((File) source.root, "dict.index") : null;
    }
    
    @Override
    public int hashCode() {
        // Folds name, description, both languages and articleCount into a fixed seed with
        // multiplier 31. Null fields add 0, and id, contentFormat and createdOn do not affect the
        // hash.
        int hash = 73592651 * 31 + (name != null? name.hashCode() : 0);
        hash = hash * 31 + (description != null? description.hashCode() : 0);
        hash = hash * 31 + (sourceLanguage != null? sourceLanguage.hashCode() : 0);
        hash = hash * 31 + (targetLanguage != null? targetLanguage.hashCode() : 0);
        hash = hash * 31 + articleCount;
        return hash;
    }
    
    @Override
    public String getLabel() { return name; }
    
    @Override
    public String getLanguageLabel() {
        return getLanguagePair();
    }
    
    @Override
    public String getType() { return "Local"; }
    
    @Override
    public boolean isLoaded() { return source.writable || ((DictionaryStore2) source.index).dataFile != null; }
    
    @Override
    public boolean hasDataFile() {
        // True only when a source exists and FullTextIndex.hasIndexFiles reports false for its
        // root path against EMPTY_DICT_NAMES.
        return source != null 
            && !FullTextIndex.hasIndexFiles(((File) source.root).getAbsolutePath(), FullTextIndex.EMPTY_DICT_NAMES);
    }
    
    @Override
    public boolean hasAuxFile() {
        // Same test as hasDataFile, but checked against TEXT_FILES.
        return source != null 
            && !FullTextIndex.hasIndexFiles(((File) source.root).getAbsolutePath(), FullTextIndex.TEXT_FILES);
    }
    
    @Override
    public TaggedHolder lookup(String[] regularPatterns, int searchFlags) {
        // Returns null at once when the index is not loaded or no patterns are given; otherwise
        // the first match found wins and all later stages are skipped.
        if(!isLoaded() || regularPatterns.length == 0) return null;
        
        FullTextIndex fts = source;
        // When source.writable is set, the primary store is opened here and the whole index is
        // closed at the end, so callers need not open it themselves.
        boolean wasClosed = fts.writable;
        DictionaryStore2 ds = (DictionaryStore2) fts.index;
        if(wasClosed) ds.open();
        
        TaggedHolder h = null;
        
        if(regularPatterns.length != 0) {
            SpanStyle s = new SpanStyle(searchFlags, 2);
            
            // With no flags no stage runs, so null is returned after the optional close.
            if(searchFlags == 0) { }
            else try {
                // break search leaves both pattern loops at once. Every assignment to h is
                // followed directly by this break, so an exception caught below always leaves h
                // null.
                search: {
                    for(String pattern : regularPatterns) {
                        if(pattern == null || pattern.length() == 0) continue;
                        // Bit 1 of the flags enables the exact headword lookup; a hit returns the
                        // pattern itself together with its definitions.
                        String[] defs = ((s.flags & 1) != 0)? ds.lookupValues(pattern) : null;
                        if(defs != null && defs.length != 0) {
                            h = new TaggedHolder(pattern, defs, 10, false);
                            break search;
                        }
                        
                        // dictIndex is loaded on demand whenever wrapper matching or bit 0x40 is
                        // requested, before it is consulted below.
                        if(s.needsWrapper() || (s.flags & 0x40) != 0) {
                            fts.loadIndex(false);
                        }
                        
                        // With emphasis matching, the ASCII-folded form is tried first as a
                        // headword and then as a dictIndex key. A key record tagged 1 or 2 holds
                        // the offset of a headword line in the primary store; that line is read
                        // back and its definitions are looked up.
                        if(fts.dictIndex != null && s.isEmphasis()) {
                            String folded = ASCIIFolder.fold(pattern);
                            if(!pattern.equals(folded)) {
                                String[] values = ds.lookupValues(folded);
                                if(values != null && values.length != 0) {
                                    h = new TaggedHolder(folded, values, 10, false);
                                    break search;
                                }
                            }
                            
                            ArrayList<FixedEntry> entries = FixedEntry.readAll(
                                ((DictionaryStore2) fts.dictIndex).lookupFirst(folded));
                            for(FixedEntry e : entries) {
                                if(e.tag == 1 || e.tag == 2) {
                                    String word = ds.readLineAt(e.value);
                                    h = new TaggedHolder(word, ds.lookupValues(word), 10, false);
                                    break search;
                                }
                            }
                        }
                    }
                    
                    if(s.needsWrapper() || (s.flags & 0x40) != 0) {
                        fts.loadIndex(false);
                    }
                    
                    // This second pass runs only when no pattern matched in the first. Each
                    // pattern is tried in stripped form, as index keys and by full-text search
                    // before the loop moves to the next pattern.
                    for(String pattern : regularPatterns) {
                        if(pattern == null || pattern.length() == 0) continue;
                        
                        // inner is the pattern with only word characters kept, and defs is inner
                        // ASCII-folded; both feed the strong-matching stages below.
                        String inner = TextUtil.keepWordChars(pattern);
                        String defs = ASCIIFolder.fold(inner);
                        
                        if(fts.dictIndex != null && s.isStrong() && inner.length() != 0) {
                            // Candidates are tried in order: first inner, when stripping changed
                            // the pattern, then defs, when folding also changed inner. defs is
                            // never tried when stripping left the pattern unchanged.
                            String[] candidates = new String[] {
                                !pattern.equals(inner)? inner : null,
                                !pattern.equals(inner) && !inner.equals(defs)? defs : null
                            };
                            
                            for(String cand : candidates) {
                                if(cand == null) continue;
                                String[] values = ds.lookupValues(cand);
                                if(values == null || values.length == 0) continue;
                                
                                h = new TaggedHolder(cand, values, 10, false);
                                break search;
                            }
                        }
                        
                        if(fts.dictIndex != null && s.isStrong() && inner.length() != 0) {
                            // Looks up inner, and then defs if it differs, as dictIndex keys. The
                            // first record tagged 1 to 4 wins, and its headword line is read from
                            // the primary store.
                            ArrayList<ArrayList<FixedEntry>> nears = new ArrayList(2);
                            nears.add(FixedEntry.readAll(
                                ((DictionaryStore2) fts.dictIndex).lookupFirst(inner)) );
                            if(!inner.equals(defs)) {
                                nears.add(FixedEntry.readAll(
                                    ((DictionaryStore2) fts.dictIndex).lookupFirst(defs)) );
                            }
                            
                            for(ArrayList<FixedEntry> list : nears) {
                                for(FixedEntry e : list) {
                                    if(e.tag == 1 || e.tag == 2
                                        || e.tag == 3 || e.tag == 4
                                        ) {
                                        String word = ds.readLineAt(e.value);
                                        String[] values = ds.lookupValues(word);
                                        h = new TaggedHolder(word, values, 10, false);
                                        break search;
                                    }
                                }
                            }
                        }
                        
                        if(fts.dictIndex != null && ((s.flags & 0x40) != 0)) {
                            // Full-text search (bit 0x40) keeps only hits whose headword line
                            // splits into as many words as the pattern, so a two-word pattern
                            // ignores one-word headwords.
                            int wordCount = TextUtil.splitWords(pattern).size();
                            
                            FixedEntry[] nears = fts.search(pattern);
                            
                            ArrayList<FixedEntry> e_list = new ArrayList(nears.length);
                            ArrayList<String> l_list = new ArrayList(nears.length);
                            
                            for(FixedEntry item : nears) {
                                String s1 = ds.readLineAt(item.value);
                                if(TextUtil.splitWords(s1).size() == wordCount) {
                                    e_list.add(item);
                                    l_list.add(s1);
                                }
                            }
                            
                            // When no hit has the same word count, the loop moves on to the next
                            // pattern instead of ending the search.
                            if(e_list.size() == 0) continue;
                            
                            // pick the candidate closest to the pattern
                            String word = l_list.get(0);
                            // The smallest Levenshtein distance wins, and ties keep the earlier
                            // hit because the comparison is strict. For the pattern colour, color
                            // at distance 1 beats collar at distance 2.
                            if(e_list.size() != 1) {
                                int dist = Integer.MAX_VALUE;
                                int[] dists = new int[e_list.size()];
                                for(int i = 0; i < dists.length; ++i)
                                    dists[i] = StringUtils.getLevenshteinDistance(pattern, l_list.get(i));
                                for(int i = 0; i < dists.length; ++i) {
                                    if(dists[i] < dist) {
                                        dist = dists[i];
                                        word = l_list.get(i);
                                    }
                                }
                            }
                            
                            String[] values = ds.lookupValues(word);
                            h = new TaggedHolder(word, values, 10, false);
                            break search;
                        }
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // Pairs with the open above; it also runs after an error because the exception is caught
        // inside.
        if(wasClosed) fts.close();
        
        return h;
    }
    
    @Override
    public SortItem[] suggest(int searchFlags, String word) {
        // Returns null for an unloaded index or an empty word, and also when searchFlags is 0,
        // since results is assigned only inside the flagged branch.
        if(!isLoaded() || word == null || word.length() == 0) return null;
        
        FullTextIndex fts = source;
        // Same open and close pairing as in lookup: a writable index has its primary store opened
        // here and the index closed before returning.
        boolean wasClosed = fts.writable;
        DictionaryStore2 ds = (DictionaryStore2) fts.index;
        if(wasClosed) ds.open();
        
        SortItem[] results = null;
        
        if(word.length() != 0) {
            SpanStyle s = new SpanStyle(searchFlags, 2);
            
            if(searchFlags == 0) { }
            else {
                if(s.needsWrapper() || (searchFlags & 0x40) != 0) {
                    fts.loadIndex(false);
                }
                
                ArrayList<SortItem> list = new ArrayList(50);
                
                try {
                    int limit = 25;
                    // divisor counts the match kinds that call suggest: exact (bit 1), folded
                    // (when folding changes the word under emphasis), and wrapper matching (when
                    // dictIndex exists). It is forced to at least 1.
                    int divisor = 0;
                    {
                        String folded = ASCIIFolder.fold(word);
                        boolean equalFold = word.equals(folded);
                        
                        // the result limit is shared between the active match kinds
                        divisor += ((searchFlags & 1) != 0)? 1 : 0;
                        divisor += (!equalFold && s.isEmphasis())? 1 : 0;
                        divisor += (fts.dictIndex != null && s.needsWrapper())? 1 : 0;
                        if(divisor == 0) ++divisor;
                        
                        // Words of four or more characters with several active kinds get a larger
                        // total. With two kinds, each call asks for 37 / 2 = 18 items, while a
                        // three-letter word gets 25 / 2 = 12.
                        if(word.length() >= 4 && divisor > 1) {
                            limit = 37;
                        }
                        
                        // Store suggestions for the word get rank 0, and those for its folded form
                        // get rank 1.
                        if((searchFlags & 1) != 0) {
                            list.addAll(Arrays.asList(
                                SortItem.fromWords(
                                    ds.suggest(limit / divisor, word), 0) ) );
                        }
                        
                        if(s.isEmphasis() && !equalFold) {
                            list.addAll(Arrays.asList(
                                SortItem.fromWords(
                                    ds.suggest(limit / divisor, folded), 1) ) );
                        }
                        
                        // Four key columns query dictIndex with the word, its folded form, its
                        // word-character core and that core folded. Each column is filled only
                        // when its matching mode is on and its key differs where required; null
                        // columns are skipped below.
                        String[] lev_wo_m = null;
                        String[] lev_w_m = null;
                        String[] lev_wo_fold = null;
                        String[] lev_w_fold = null;
                        
                        if(fts.dictIndex != null) {
                            lev_wo_m = s.needsWrapper()
                                ? ((DictionaryStore2) fts.dictIndex).suggest(limit / divisor, word)
                                : null;
                            lev_w_m = (s.isEmphasis() && !equalFold)
                                ? ((DictionaryStore2) fts.dictIndex).suggest(limit / divisor, folded)
                                : null;
                            String inner = TextUtil.keepWordChars(word);
                            String defs = ASCIIFolder.fold(inner);
                            
                            lev_wo_fold = (s.isStrong() && inner.length() != 0)
                                ? ((DictionaryStore2) fts.dictIndex).suggest(limit / divisor, inner)
                                : null;
                            lev_w_fold = (s.isStrong() && inner.length() != 0 && !inner.equals(defs))
                                ? ((DictionaryStore2) fts.dictIndex).suggest(limit / divisor, defs)
                                : null;
                            
                            // With bit 0x20, the two codes returned by DoubleMetaphone.metaphone
                            // add two more columns: the first when non-empty, and the second when
                            // present and non-empty.
                            String[] lev = ((searchFlags & 0x20) != 0)
                                ? DoubleMetaphone.metaphone(word) : null;
                            String[] lev_wo_mx = (lev != null && !lev[0].isEmpty())? new String[] { lev[0] } : null;
                            String[] lev_wm_mx = (lev != null && lev[1] != null && !lev[1].isEmpty())
                                ? new String[] { lev[1] } : null;
                            
                            String[][] reprCols = new String[][]{ lev_wo_m, lev_w_m, lev_wo_fold, lev_w_fold, lev_wo_mx, lev_wm_mx };
                            
                            // CON is bit 2, STP is emphasis, STR is strong, SMT is bit 0x10 and
                            // FZY is bit 0x20; together they decide which record tags below are
                            // accepted.
                            boolean
                                CON = (searchFlags & 2) != 0,
                                STP = s.isEmphasis(),
                                STR = s.isStrong(),
                                SMT = (searchFlags & 0x10) != 0,
                                FZY = (searchFlags & 0x20) != 0;
                            
                            // The Levenshtein limit for tag 7 starts at 50 and drops to 20 for the
                            // code columns (index 4 and up) once the list holds anything; it never
                            // rises again.
                            int MAX_DEVIATION = 50;
                            // Columns are scanned in order, and scanning stops as soon as the list
                            // reaches limit, so earlier columns fill the list first.
                            for(int i = 0; i < reprCols.length && list.size() < limit; ++i) {
                                if(list.size() > 0 && i >= 4)
                                    MAX_DEVIATION = 20;
                                
                                if(reprCols[i] == null || reprCols[i].length == 0)
                                    continue;
                                
                                for(String repr : reprCols[i]) {
                                    if(list.size() >= limit) break;
                                    ByteBufferView entry = ((DictionaryStore2) fts.dictIndex).lookupFirst(repr);
                                    if(entry == null)
                                        continue;
                                    
                                    // each record is 6 bytes: line offset, tag, flag
                                    int len;
                                    // Trailing bytes short of a full record are ignored; an
                                    // 18-byte entry gives three records at offsets 0, 6 and 12.
                                    len = (int) entry.size / 6;
                                    for(int e = 0; e < len && list.size() < limit; ++e) {
                                        final int off = e * 6, a = BigEndianInt.readInt(entry, off);
                                        final int tag = entry.readByte(off + 4), flag = entry.readByte(off + 5);
                                        
                                        final String sugg = ds.readLineAt(a);
                                        
                                        int t = 5;
                                        // Tags map to ranks as follows: 1 gives 6 under CON, 2
                                        // gives 1 under STP, 3 and 4 give 2 and 3 under STR, and 5
                                        // gives 4 from the first column or 5 otherwise under SMT.
                                        // Tag 6 gives 5 under STP and SMT, tag 7 gives 7 under FZY
                                        // within MAX_DEVIATION, and other tags are dropped.
                                        switch(tag) {
                                            case 1:
                                                if(CON) {
                                                    list.add(new SortItem(sugg, 6));
                                                }
                                                break;
                                            case 2:
                                                if(STP) {
                                                    list.add(new SortItem(sugg, 1));
                                                }
                                                break;
                                            case 3:
                                                if(STR) {
                                                    list.add(new SortItem(sugg, 2));
                                                }
                                                break;
                                            case 4:
                                                if(STR) {
                                                    list.add(new SortItem(sugg, 3));
                                                }
                                                break;
                                            case 5:
                                                if(SMT) {
                                                    list.add(new SortItem(sugg,
                                                        t = i == 0? 4: t ));
                                                }
                                                break;
                                            case 6:
                                                if(STP && SMT) {
                                                    list.add(new SortItem(sugg, 5));
                                                }
                                                break;
                                            case 7:
                                                if(FZY) {
                                                    if(StringUtils.getLevenshteinDistance(sugg, word) <= MAX_DEVIATION) {
                                                        list.add(new SortItem(sugg, 7));
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // Full-text hits (bit 0x40) are collected as rank-4 items up to limit,
                    // skipping any that equal an item already collected according to
                    // SortItem.equals.
                    if(fts.dictIndex != null && ((s.flags & 0x40) != 0)) {
                        ArrayList<SortItem> map = new ArrayList(32);
                        
                        FixedEntry[] nears = fts.search(word);
                        for(FixedEntry entry : nears) {
                            if(map.size() >= limit) break;
                            
                            SortItem sugg = new SortItem(
                                ds.readLineAt(entry.value), 4 );
                            if(!map.contains(sugg))
                                map.add(sugg);
                        }
                        // The list is sorted with SortItem.COMPARATOR only in this branch, before
                        // the full-text items are merged in; without bit 0x40, results keep the
                        // order in which they were added.
                        Collections.sort(list, SortItem.COMPARATOR);
                        SortItem.merge(list, map.toArray(new SortItem[0]));
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                
                // Runs after a caught error as well, so a failure part-way returns the items
                // gathered up to that point.
                results = list.toArray(new SortItem[0]);
            }
        }
        
        if(wasClosed) fts.close();
        
        return results;
    }
    
    @Override
    public void flush() {
        // Only a loaded index is closed; an unloaded one is left as it is.
        if(!isLoaded()) return;
        
        FullTextIndex fts = source;
        
        fts.close();
    }
    
    public boolean loadProperties() {
        Properties props = null;
        
        // Metadata is read only when root is a directory holding readable fdblite.properties and
        // dict.index files. A missing or unreadable file, or a failed XML read, leaves props null,
        // so false is returned and no field changes.
        File root = (File) source.root;
        
        if(root.isDirectory()) {
            boolean ok = true;
            for(File f : new File[] {
                    new File(root, "fdblite.properties"),
                    new File(root, "dict.index") }) {
                if(!f.isFile() || !f.canRead()) {
                    ok = false;
                    break;
                }
            }
            if(ok) {
                Properties p = new Properties();
                FileInputStream in = null;
                
                try {
                    in = new FileInputStream(
                        new File[] {
                                new File(root, "fdblite.properties"),
                                new File(root, "dict.index")
                            }[0]);
                    // The stream reads the first array element, fdblite.properties, in XML form;
                    // finally closes it even when parsing fails.
                    p.loadFromXML(in);
                    props = p;
                } catch(Exception ex) {
                } finally {
                    if(in != null)
                        try {
                            in.close();
                        } catch(Exception ex) {}
                }
                
            }
        }
        
        if(props != null)
            try{
                // Fields are assigned in order, and a number that fails to parse stops there:
                // earlier fields keep their new values, the rest keep their old ones, and false is
                // returned. Missing keys get defaults such as Unnamed, en and Plain.
                super.id = Long.parseLong( props.getProperty("id", "-1") );
                name = props.getProperty("name", "Unnamed");
                description = props.getProperty("description", "(No Description Available)");
                sourceLanguage = Locale.forLanguageTag(
                    props.getProperty("sourceLanguage", "en") );
                targetLanguage = Locale.forLanguageTag(
                    props.getProperty("targetLanguage", "en") );
                contentFormat = props.getProperty("contentFormat", "Plain");
                articleCount = Integer.parseInt(
                    props.getProperty("articleCount", "0") );
                createdOn = Long.parseLong(
                    props.getProperty("createdOn", "-1") );
                return true;
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        
        return false;
    }
    
    public Properties toProperties() {
        // Properties rejects null values, so name, description, contentFormat and both locales
        // must be set; loadProperties ensures this through its defaults.
        Properties props = new Properties();
        props.setProperty("id", String.valueOf(super.id));
        props.setProperty("name", name);
        props.setProperty("description", description);
        // Only the language code is written, so a language tag such as en-US read by
        // loadProperties is saved back as en.
        props.setProperty("sourceLanguage", sourceLanguage.getLanguage());
        props.setProperty("targetLanguage", targetLanguage.getLanguage());
        props.setProperty("contentFormat", contentFormat);
        props.setProperty("articleCount", String.valueOf(articleCount));
        props.setProperty("createdOn", String.valueOf(createdOn));
        return props;
    }
    
    
    public String getLanguagePair() {
        // Uses each locale's display language in the default locale; for example, en and de under
        // an English default locale give English > German.
        return sourceLanguage.getDisplayLanguage() + " > " + targetLanguage.getDisplayLanguage();
    }
    
    public static String renderLookup(
        LocalDictionary dict, String word
    ) {
        // Flag 1 limits the search to exact headwords. A word with no entry yields a null holder,
        // and only the headword is rendered.
        TaggedHolder h = dict.lookup( new String[] { word }, 1 );
        if(h == null) return DictionaryStore.renderHeadword(word);
        
        // h.first is the headword the lookup matched and h.second holds its definitions; the
        // headword is rendered first, then the definitions through this dictionary's format
        // handler.
        String lookupWord = (String) h.first;
        HtmlUtils htmlUtil = dict.getFormatHandler();
        
        StringBuilder b = new StringBuilder();
        b.append(DictionaryStore.renderHeadword(lookupWord));
        b.append(htmlUtil.format(lookupWord, (String[]) h.second));
        
        return b.toString();
    }
}
