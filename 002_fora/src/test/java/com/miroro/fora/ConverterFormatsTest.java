/*
 * Converts a small dictionary in each input format the converter reads, then reads the output
 * back. convert() runs an IndexerTask on the test thread, so by the time run() returns its
 * callback has filled created and error, and created names the folder the assertions open.
 * article() and property() read dict.index, dict.data and fdblite.properties the way the app does,
 * so each test checks stored bytes rather than the converter's internals.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Before;
import org.junit.Test;

/** Each input format the converter reads, through IndexerTask as the window starts it. */
public class ConverterFormatsTest {
    private File work;
    private File out;
    /**
     * Last string given to onHeadword; convert() treats it as the path of the dictionary folder
     * just written.
     */
    private String created;
    /**
     * Last message given to onError; each test runs on a fresh instance, so it starts null, and
     * convert() fails the test once it is set.
     */
    private String error;

    @Before
    public void folders() throws Exception {
        work = Files.createTempDirectory("formats").toFile();
        out = new File(work, "out");
        out.mkdirs();
    }

    private final LoadCallback callback = new LoadCallback() {
        public void onEntry(String e, int n) {}
        public void onHeadword(String word) { created = word; }
        public void onError(String message) { error = message; }
        public boolean isCancelled() { return false; }
    };

    /** Converts the file as IndexerTask does for the window and returns the new dictionary's folder. */
    private File convert(File source, boolean archive, DictionaryInfo info) {
        // Calls run() on this thread rather than starting a new one, so the folder is complete
        // when convert() returns.
        new IndexerTask(null, archive, callback, source, new File(work, "tmp"), info, true, out.getPath()).run();
        assertNull(error);
        return new File(created);
    }

    private File convert(File source) {
        return convert(source, false, new DictionaryInfo());
    }

    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(work, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private File file(String name, String text) throws Exception {
        return file(name, text.getBytes(StandardCharsets.UTF_8));
    }

    /** The stored article of a headword, found through dict.index as the app finds it. */
    static String article(File dir, String headword) throws Exception {
        // Each dict.index line holds a headword and its byte offset and length in dict.data. The
        // first exact match wins, and null means no such headword; the int casts are fine for
        // test-sized files.
        byte[] data = Files.readAllBytes(new File(dir, "dict.data").toPath());
        for (String line : new String(Files.readAllBytes(new File(dir, "dict.index").toPath()), StandardCharsets.UTF_8).split("\n")) {
            IndexLine entry = new IndexLine(line);
            if (entry.word.equals(headword)) {
                return new String(data, (int) entry.offset, (int) entry.length, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String property(File dir, String key) throws Exception {
        java.util.Properties properties = new java.util.Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "fdblite.properties"))) {
            properties.loadFromXML(in);
        }
        return properties.getProperty(key);
    }

    @Test
    public void xdxf() throws Exception {
        File dir = convert(file("x.xdxf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xdxf lang_from=\"ENG\" lang_to=\"DEU\" format=\"visual\"><full_name>Eng-Deu</full_name>"
                + "<description>small</description>\n<ar><k>dog</k> Hund</ar>\n<ar><k>cat</k> Katze</ar>\n</xdxf>\n"));
        // The stored article keeps its ar and k markup, and lang_to DEU comes out as the
        // two-letter code de.
        assertEquals("<ar><k>dog</k> Hund</ar>", article(dir, "dog"));
        assertEquals("Eng-Deu", property(dir, "name"));
        assertEquals("de", property(dir, "targetLanguage"));
        // The first article may follow the header with nothing between them.
        File joined = convert(file("j.xdxf", "<xdxf lang_from=\"ENG\" lang_to=\"DEU\" format=\"visual\"><full_name>Joined</full_name>"
                + "<description>small</description><ar><k>dog</k> Hund</ar>\n</xdxf>\n"));
        assertEquals("<ar><k>dog</k> Hund</ar>", article(joined, "dog"));
    }

    @Test
    public void dictd() throws Exception {
        file("d.dict", "sun: the star\nmoon: a satellite\n");
        // The .index file is the source, and d.dict beside it is found by its base name. Offsets
        // and lengths are dictd base64 digits, where A is 0, N is 13, O is 14 and R is 17. So sun
        // takes bytes 0 to 12, and after its newline moon starts at byte 14 and runs 17 bytes,
        // which spell "moon: a satellite".
        File dir = convert(file("d.index", "moon\tO\tR\nsun\tA\tN\n"));
        assertEquals("moon: a satellite", article(dir, "moon"));
        assertEquals("sun: the star", article(dir, "sun"));
    }

    @Test
    public void starDict() throws Exception {
        // Both articles share one data file: Wasser is bytes 0 to 5 and "the sea" is bytes 6 to
        // 12, matching the idx offsets and sizes below.
        file("s.dict", "Wasserthe sea");
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        DataOutputStream entries = new DataOutputStream(idx);
        // Each idx record is the UTF-8 word, a NUL, then the offset and size as big-endian 32-bit
        // ints, which is how DataOutputStream writes them. The records go in sorted order, sea
        // before water.
        for (Object[] entry : new Object[][] {{"sea", 6, 7}, {"water", 0, 6}}) {
            entries.write(((String) entry[0]).getBytes(StandardCharsets.UTF_8));
            entries.write(0);
            entries.writeInt((Integer) entry[1]);
            entries.writeInt((Integer) entry[2]);
        }
        // idxfilesize is taken from idx.size() so the header agrees with the idx bytes;
        // sametypesequence m comes back as contentFormat StarDict-m.
        file("s.ifo", "StarDict's dict ifo file\nversion=2.4.2\nwordcount=2\nidxfilesize=" + idx.size()
                + "\nbookname=Seas\nsametypesequence=m\n");
        File dir = convert(file("s.idx", idx.toByteArray()));
        assertEquals("Wasser", article(dir, "water"));
        assertEquals("the sea", article(dir, "sea"));
        assertEquals("StarDict-m", property(dir, "contentFormat"));
    }

    @Test
    public void dslInUtf16() throws Exception {
        DictionaryInfo info = new DictionaryInfo();
        info.encoding = "UTF-16";
        File source = file("l.dsl", "#NAME \"Test\"\r\n#INDEX_LANGUAGE \"English\"\r\n#CONTENTS_LANGUAGE \"Russian\"\r\n\r\n"
                + "tree{s}\r\n\t[m1]дерево[/m]\r\nhouse\r\n\t[m1]дом[/m]\r\n");
        // Rewrites the UTF-8 text as UTF-16, which Java writes big-endian after a byte-order mark,
        // so the Cyrillic articles exercise the decoding.
        Files.write(source.toPath(), new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_16));
        File dir = convert(source, false, info);
        // The article doubles as the failure message. The headword tree{s} is found as tree,
        // without its braces part.
        assertTrue(article(dir, "tree"), article(dir, "tree").contains("дерево"));
        assertTrue(article(dir, "house").contains("дом"));
        assertEquals("DSL", property(dir, "contentFormat"));
    }

    @Test
    public void mediaWikiDumpInBzip2() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream bz = new BZip2CompressorOutputStream(bytes)) {
            bz.write(("<mediawiki><page><title>Moon</title><revision><text>The '''Moon''' orbits [[Earth]].</text></revision></page>"
                    + "<page><title>Sun</title><revision><text>A star.</text></revision></page></mediawiki>").getBytes(StandardCharsets.UTF_8));
        }
        File dir = convert(file("w.xml.bz2", bytes.toByteArray()));
        // The headword is stored lower-cased, and the article is the title, then CRLF, then the
        // raw wikitext, unconverted.
        assertEquals("Moon\r\nThe '''Moon''' orbits [[Earth]].", article(dir, "moon"));
        assertEquals("MediaWiki", property(dir, "contentFormat"));
    }

    @Test
    public void hunspell() throws Exception {
        file("en_US.dic", "2\nwalk/S\nhouse\n");
        // Hunspell takes no DictionaryInfo. The .aff file is the source, and en_US.dic beside it
        // supplies the words, one of them carrying the S suffix flag.
        File dir = convert(file("en_US.aff", "SET UTF-8\nSFX S Y 1\nSFX S 0 s [^s]\n"), false, null);
        assertTrue(new File(dir, "hunspell.properties").isFile());
        assertTrue(new String(Files.readAllBytes(new File(dir, "words.index").toPath()), StandardCharsets.UTF_8).contains("walk\t"));
        assertTrue(new File(dir, "suffixes.index").isFile());
    }

    @Test
    public void archivesOfEachKind() throws Exception {
        // Builds the same tar holding dict/words.txt three ways: wrapped in gzip, wrapped in
        // bzip2, and unwrapped for a.tar.tar.
        for (String name : new String[] {"a.tar.gz", "a.tar.bz2", "a.tar.tar"}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (TarArchiveOutputStream tar = new TarArchiveOutputStream(name.endsWith("gz") ? new GZIPOutputStream(bytes)
                    : name.endsWith("bz2") ? new BZip2CompressorOutputStream(bytes) : bytes)) {
                byte[] text = "star\tStern\n".getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry("dict/words.txt");
                // The tar header records the entry size, so the size is set before the entry is
                // put.
                entry.setSize(text.length);
                tar.putArchiveEntry(entry);
                tar.write(text);
                tar.closeArchiveEntry();
            }
            // The archive name is the failure message, so a failing wrapper is named.
            assertEquals(name, "Stern", article(convert(file(name, bytes.toByteArray()), true, new DictionaryInfo()), "star"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write("moon\tMond\n".getBytes(StandardCharsets.UTF_8));
        }
        // A gzip of a bare tab-separated file, with no tar inside, also converts.
        assertEquals("Mond", article(convert(file("b.txt.gz", bytes.toByteArray()), true, new DictionaryInfo()), "moon"));

        // IndexerTask is called directly rather than through convert(), since this run has to end
        // in an error.
        new IndexerTask(null, true, callback, file("c.rar", "x"), new File(work, "tmp"), null, true, out.getPath()).run();
        assertEquals("No valid dictionaries found in the archive.", error);
    }
}
