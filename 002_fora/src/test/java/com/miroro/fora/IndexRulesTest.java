/*
 * Runs the indexing, compression, resource-index and split jobs on small inputs, then reads their
 * output back with the app's readers or as raw bytes. await() hands each job a ProgressListener
 * whose complete() or notifyStatus() releases a latch, so the test blocks until the job ends.
 * status then holds any status message, and null means the job completed without one.
 * TestDictionaries supplies the converted dictionaries the index jobs start from.
 */
package com.miroro.fora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

/** The files the jobs write, read back the way the app reads them. */
public class IndexRulesTest {
    private File work;
    /**
     * Reset by each await(); holds the message a job reported through notifyStatus, if any.
     */
    private String status;

    @Before
    public void folder() throws Exception {
        work = Files.createTempDirectory("rules").toFile();
    }

    /** Runs a job that reports to a ProgressListener and waits for its end. */
    private void await(java.util.function.Consumer<ProgressListener> job) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        status = null;
        job.accept(new ProgressListener() {
            public void runLater(Runnable task) {}
            public void notifyProgress(String message, int progress) {}
            public void complete() { done.countDown(); }
            public void notifyStatus(String message) { status = message; done.countDown(); }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    private static List<TableEntry> entries(SortedIndexReader index, String key) throws Exception {
        return TableEntry.readEntries(index.lookup(key));
    }

    @Test
    public void extIndexKeysLeadBackToTheirHeadwords() throws Exception {
        // Headword and article pairs: café, new york and knight cover the folded, multi-word and
        // phonetic keys of the ext index.
        File dir = TestDictionaries.dictionary(new File(work, "d"), "Plain",
                "café", "coffee", "new york", "city", "knight", "rider");
        await(listener -> AbstractFdiCallback.upgrade(new File(dir, "dict.index"), listener));
        assertNull(status);
        SortedIndexReader dict = new SortedIndexReader(dir, new String[] {"dict.index", "dict.data", "dict.data.dz"});
        SortedIndexReader ext = new SortedIndexReader(dir, WordLookup.EXT_FILE_NAMES);
        assertTrue(dict.open() && ext.open());

        // Each ext entry points back at a dict.index line: the folded key cafe, of kind 2, leads
        // to the accented headword.
        TableEntry folded = entries(ext, "cafe").get(0);
        assertEquals(2, folded.kind);
        assertEquals("café", dict.readLineAt(folded.value));

        // A single word of a multi-word headword is a key of its own, kind 5, with level 1 for
        // york.
        TableEntry token = entries(ext, "york").get(0);
        assertEquals(5, token.kind);
        assertEquals(1, token.level);
        assertEquals("new york", dict.readLineAt(token.value));

        // NT is the Double Metaphone code of knight, with the silent k and gh dropped; it is
        // stored as kind 7.
        TableEntry phonetic = entries(ext, "NT").get(0);
        assertEquals(7, phonetic.kind);
        assertEquals("knight", dict.readLineAt(phonetic.value));

        WordLookup lookup = new WordLookup(dir.getPath());
        assertTrue(lookup.isAvailable());
        // The folded query reaches café through WordLookup too, with the stem set to the headword.
        assertEquals("café", lookup.open(new String[] {"cafe"}, 1 | 4).stem);
    }

    @Test
    public void fullTextIndexOfAMediaWikiDictionaryHoldsTheWordsOfThePage() throws Exception {
        File dir = TestDictionaries.dictionary(new File(work, "w"), "MediaWiki",
                "moon", "Moon\r\nThe '''Moon''' orbits [[Earth|our planet]].<ref>note</ref>");
        await(listener -> AbstractFdiCallback.upgradeForced(new File(dir, "dict.index"), listener));
        assertNull(status);
        String index = new String(Files.readAllBytes(new File(dir, "text.index").toPath()), StandardCharsets.UTF_8);
        // Each index line starts with a word and a tab. The plain word orbits and the link label
        // planet are both indexed.
        assertTrue(index, index.contains("\norbits\t") && index.contains("\nplanet\t"));
        // The link target Earth, the ref body and the ref tag name are all left out.
        assertFalse(index, index.contains("earth\t") || index.contains("note\t") || index.contains("ref\t"));
    }

    @Test
    public void dictzipChunksReadBackAtAnyOffset() throws Exception {
        byte[] data = new byte[200000];
        Random random = new Random(7);
        // Seeded letters a to h, so every run compresses the same 200000 bytes.
        for (int i = 0; i < data.length; i++) data[i] = (byte) ('a' + random.nextInt(8));
        File file = new File(work, "dict.data");
        Files.write(file.toPath(), data);
        await(listener -> new DictZip(file, true).compress(listener));
        assertNull(status);
        File dz = new File(work, "dict.data.dz");
        byte[] header = new byte[22];
        try (RandomAccessFile in = new RandomAccessFile(dz, "r")) {
            in.readFully(header);
        }
        // In the dictzip header, the gzip extra field's RA subfield sits at bytes 12 and 13. It is
        // followed by little-endian version 1, chunk length 58315 and chunk count 4. Three chunks
        // would hold only 174945 bytes; four hold 233260.
        assertEquals("RA", new String(header, 12, 2, StandardCharsets.US_ASCII));
        assertEquals(1, (header[16] & 0xFF) | (header[17] & 0xFF) << 8);
        assertEquals(58315, (header[18] & 0xFF) | (header[19] & 0xFF) << 8);
        assertEquals(4, (header[20] & 0xFF) | (header[21] & 0xFF) << 8);

        DictZipInputStream in = new DictZipInputStream(dz);
        // 58310 spans the first chunk boundary at 58315. 116630 is exactly the start of the third
        // chunk, 199990 holds the last ten bytes, and 1234 seeks backwards.
        for (int offset : new int[] {0, 58310, 116630, 199990, 1234}) {
            byte[] part = new byte[10];
            in.seek(offset);
            assertEquals(10, in.read(part, 0, 10));
            assertArrayEquals(java.util.Arrays.copyOfRange(data, offset, offset + 10), part);
        }
        // A read past the end of the last, shorter chunk gives only what is there.
        in.seek(199995);
        // The last chunk holds 200000 - 3 * 58315 = 25055 bytes, so from 199995 only 5 remain.
        assertEquals(5, in.read(new byte[10], 0, 10));
        in.close();
    }

    @Test
    public void resourceIndexIsSortedByNameDigestAndPointsAtTheData() throws Exception {
        File zip = new File(work, "res.zip");
        String[] names = {"a.png", "b/c.wav", "d.txt", "e.jpg"};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        await(listener -> AbstractFdiCallback.startIndexing(zip, listener));
        assertNull(status);
        byte[] rndx = Files.readAllBytes(new File(work, "res.zip.rndx").toPath());
        byte[] zipBytes = Files.readAllBytes(zip.toPath());
        BigInteger previous = BigInteger.valueOf(-1);
        List<String> found = new ArrayList<>();
        // Records are 32 bytes each, starting at byte 32: a 16-byte MD5 of the entry name, then
        // offset and size as big-endian longs, ByteBuffer's default order.
        for (int record = 32; record < rndx.length; record += 32) {
            BigInteger digest = new BigInteger(1, java.util.Arrays.copyOfRange(rndx, record, record + 16));
            /**
             * The digests, read as unsigned numbers, must rise strictly; previous starts at -1 so
             * the first record passes.
             */
            assertTrue(digest.compareTo(previous) > 0);
            previous = digest;
            long offset = java.nio.ByteBuffer.wrap(rndx, record + 16, 8).getLong();
            long size = java.nio.ByteBuffer.wrap(rndx, record + 24, 8).getLong();
            /**
             * Uses nowrap mode, since the offset and size mark the entry's raw deflate data inside
             * the zip, which has no zlib header.
             */
            Inflater inflater = new Inflater(true);
            inflater.setInput(zipBytes, (int) offset, (int) size);
            byte[] text = new byte[100];
            String content = new String(text, 0, inflater.inflate(text), StandardCharsets.UTF_8);
            for (String name : names) {
                // Matches the record's digest against each name's MD5 to learn which entry the
                // record stands for.
                byte[] md5 = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
                if (new BigInteger(1, md5).equals(digest)) {
                    assertEquals("content of " + name, content);
                    found.add(name);
                }
            }
        }
        // One name is added per matching record, so the count must equal the four names written.
        assertEquals(names.length, found.size());
    }

    @Test
    public void splitFailsWithoutPagesOrWithPartsSmallerThanAPage() throws Exception {
        File dump = new File(work, "dump.xml");
        // The first page is over 5000 characters, more than a part size of 100 can take. The split
        // is refused and leaves no dump folder.
        Files.write(dump.toPath(), ("<mediawiki><page>" + "x".repeat(5000) + "</page><page>y</page></mediawiki>").getBytes(StandardCharsets.UTF_8));
        await(listener -> XmlSplitter.startSplit(dump, "page", 100, listener));
        assertEquals("Invalid part size", status);
        assertFalse(new File(work, "dump").exists());

        File plain = new File(work, "plain.xml");
        Files.write(plain.toPath(), "<mediawiki></mediawiki>".getBytes(StandardCharsets.UTF_8));
        await(listener -> XmlSplitter.startSplit(plain, "page", 100, listener));
        assertEquals("Unknown file format", status);
    }
}
