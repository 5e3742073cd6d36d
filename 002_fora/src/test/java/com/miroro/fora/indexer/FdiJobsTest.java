/*
 * Drives the indexer's window through FdiDriver with one JUnit test per job. Each test builds its
 * input under a fresh temporary folder and steps through the driver's press, choose and ok/input
 * calls in the order the job's panes appear. It then checks the message shown and the files the
 * job wrote. Converted dictionaries are looked for under the driver's appDir, while upgrade,
 * index, compress and split jobs are checked beside their input.
 * closingTheWindowCancelsTheJobAndEnds runs main in a second JVM so that closing the window can
 * end that whole process.
 */
package com.miroro.fora.indexer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import com.miroro.fora.TestDictionaries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test for each button of the converter's window, answered as a user would. */
public class FdiJobsTest {
    /**
     * Replaced before every test; tests also read its appDir (where conversions land) and its fdi
     * window.
     */
    private FdiDriver ui;
    /**
     * Fresh per test; write, zip and all resolve against its value at call time, which is why
     * indexesTheResourcesOfAll reassigns it before building its input.
     */
    private File work;

    @Before
    public void open() throws Exception {
        ui = new FdiDriver();
        work = Files.createTempDirectory("fdi-work").toFile();
    }

    /**
     * Runs after each test whether it passed or failed, so no window is left over for the next
     * test.
     */
    @After
    public void close() throws Exception {
        ui.close();
    }

    /**
     * Parent folders are created first, so nested names such as "a/one.txt" work; an existing file
     * is overwritten.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(work, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Arguments alternate entry name and entry text, e.g. ("res.zip", "a.png", "1", "b.wav", "22")
     * gives two entries of 1 and 2 bytes; an odd count fails at i + 1.
     */
    private File zip(String name, String... entriesAndTexts) throws Exception {
        File file = new File(work, name);
        file.getParentFile().mkdirs();
        // Closing the stream finishes the archive before any job reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entriesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(entriesAndTexts[i]));
                out.write(entriesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** Runs a button of the "all" kind on work/ and returns its summary. */
    private String all(String button) throws Exception {
        ui.press(button);
        ui.choose(work);
        ui.ok("Confirm");
        return ui.message("Results");
    }

    @Test
    public void convertsADictionaryFile() throws Exception {
        // The second line has a capital headword and two tab-separated meanings, to check
        // lower-casing and the joining of meanings below.
        File source = write("words.txt", "apple\tfruit\nBook\tpages\tcover\n");
        ui.press("Convert StarDict, XDXF, DSL, DICTD, AFF, WIKI, TSV ..");
        ui.choose(source);
        ui.ok("Properties");
        File dir = new File(ui.appDir, "words");
        assertEquals("Created: \n" + dir.getAbsolutePath(), ui.message("Success"));
        // Further fields of a line are joined with ", " in dict.data, and the headword appears
        // lower-cased in dict.index.
        assertEquals("fruit\npages, cover\n", read(new File(dir, "dict.data")));
        assertEquals("apple\tA\tF\nbook\tG\tM\n", read(new File(dir, "dict.index")));
        assertTrue(read(new File(dir, "fdblite.properties")).contains("<entry key=\"contentFormat\">Plain</entry>"));
        assertTrue(new File(dir, "ext.index").isFile());
    }

    @Test
    public void convertsTheDictionaryInAnArchive() throws Exception {
        // Only the .txt entry is a dictionary; the output folder name follows it, with the hyphen
        // becoming an underscore.
        File archive = zip("pack.zip", "pack/readme.md", "no dictionary", "pack/en-de.txt", "house\tHaus\n");
        ui.press("Convert dictionary in *.zip, *.tar.gz, *.tar.bz2 ..");
        ui.choose(archive);
        ui.ok("Properties");
        File dir = new File(ui.appDir, "en_de");
        assertEquals("Created: \n" + dir.getAbsolutePath(), ui.message("Success"));
        assertEquals("Haus\n", read(new File(dir, "dict.data")));
        // The extraction folder must be gone once the conversion succeeds.
        assertFalse(new File(ui.appDir, "fdi_temp").exists());
    }

    @Test
    public void convertsABatch() throws Exception {
        write("a/one.txt", "one\teins\n");
        write("b/two.txt", "two\tzwei\n");
        ui.press("Convert multiple dictionaries (batch convert) ..");
        ui.choose(work);
        // After Batch Convert, one Properties pane is answered for each of the two source files.
        ui.ok("Batch Convert");
        ui.ok("Properties");
        ui.ok("Properties");
        // Column 1 of each row holds that file's status.
        JTable table = FdiDriver.find(ui.pane("Batch Conversion Results"), JTable.class, null);
        assertEquals(2, table.getRowCount());
        assertEquals("Success", table.getValueAt(0, 1));
        assertEquals("Success", table.getValueAt(1, 1));
        ui.ok("Batch Conversion Results");
        assertEquals("zwei\n", read(new File(ui.appDir, "two/dict.data")));
        assertTrue(new File(ui.appDir, "one/ext.index").isFile());
    }

    @Test
    public void upgradesOne() throws Exception {
        File dir = TestDictionaries.dictionary(new File(work, "d"), "Plain", "café", "coffee");
        ui.press("Upgrade (ext.index, ext.data) ..");
        ui.choose(new File(dir, "dict.index"));
        assertEquals("Upgraded: " + dir.getAbsolutePath(), ui.message("Success"));
        // The accented headword "café" is indexed as plain "cafe"; the leading newline shows it is
        // not on the first line.
        assertTrue(read(new File(dir, "ext.index")).contains("\ncafe\t"));
        assertTrue(new File(dir, "ext.data").length() > 0);
    }

    @Test
    public void upgradesAll() throws Exception {
        TestDictionaries.dictionary(new File(work, "d1"), "Plain", "a", "b");
        TestDictionaries.dictionary(new File(work, "d2"), "Plain", "c", "d");
        assertEquals("Upgraded: 2\nFailed: 0\nTotal: 2", all("Upgrade all.."));
        assertTrue(new File(work, "d2/ext.index").isFile());
    }

    @Test
    public void indexesTheFullTextOfOne() throws Exception {
        File dir = TestDictionaries.dictionary(new File(work, "d"), "Plain", "cat", "a small animal");
        ui.press("Create full-text index (text.index, text.data) ..");
        ui.choose(new File(dir, "dict.index"));
        assertEquals("Full-text indexed:" + dir.getAbsolutePath(), ui.message("Success"));
        String index = read(new File(dir, "text.index"));
        // Every word of the article is indexed, sorted, so the one-letter "a" comes first.
        assertTrue(index, index.startsWith("a\t") && index.contains("\nanimal\t") && index.contains("\ncat\t"));
        assertEquals(4 * 7, new File(dir, "text.data").length());
    }

    @Test
    public void indexesTheFullTextOfAll() throws Exception {
        TestDictionaries.dictionary(new File(work, "d1"), "Plain", "a", "alpha");
        TestDictionaries.dictionary(new File(work, "d2"), "Plain", "b", "beta");
        assertEquals("FTS Indexed: 2\nFailed: 0\nTotal: 2", all("Create full-text index all.."));
        assertTrue(read(new File(work, "d2/text.index")).contains("beta\t"));
    }

    @Test
    public void indexesTheResourcesOfAZip() throws Exception {
        File resources = zip("res.zip", "a.png", "1", "b.wav", "22");
        ui.press("Create resource index (*.rndx) ..");
        ui.choose(resources);
        assertEquals("Indexed: " + resources.getAbsolutePath(), ui.message("Success"));
        // The index is written beside the zip, named after it plus ".rndx".
        byte[] rndx = Files.readAllBytes(new File(work, "res.zip.rndx").toPath());
        assertEquals(32 + 2 * 32, rndx.length);
        // The first four bytes must read as the ASCII tag RNDX.
        assertEquals("RNDX", new String(rndx, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void indexesTheResourcesOfAll() throws Exception {
        // Set before zip is called, so d1 and d2 are created inside dicts, which is also the
        // folder that all() then scans.
        work = new File(work, "dicts");
        zip("d1/res.zip", "a.png", "1");
        zip("d2/res.zip", "b.png", "2");
        assertEquals("Indexed: 2\nFailed: 0\nTotal: 2", all("Create resource index all.."));
        assertTrue(new File(work, "d2/res.zip.rndx").isFile());
    }

    @Test
    public void compressesOneAndDecompressesIt() throws Exception {
        File dir = TestDictionaries.dictionary(new File(work, "d"), "Plain", "a", "some article text");
        byte[] data = Files.readAllBytes(new File(dir, "dict.data").toPath());
        ui.press("Compress..");
        ui.choose(new File(dir, "dict.data"));
        File dz = new File(dir, "dict.data.dz");
        assertEquals("Compressed: " + new File(dir, "dict.data").getAbsolutePath(), ui.message("Success"));
        // Compressing replaces dict.data with dict.data.dz, whose gzip stream must give back the
        // exact original bytes.
        assertFalse(new File(dir, "dict.data").exists());
        assertArrayEquals(data, new GZIPInputStream(Files.newInputStream(dz.toPath())).readAllBytes());

        ui.press("Decompress..");
        ui.choose(dz);
        assertEquals("Decompressed: " + dz.getAbsolutePath(), ui.message("Success"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "dict.data").toPath()));
        // Decompressing in turn removes the .dz file.
        assertFalse(dz.exists());
    }

    @Test
    public void compressesAllAndDecompressesAll() throws Exception {
        TestDictionaries.dictionary(new File(work, "d1"), "Plain", "a", "alpha");
        TestDictionaries.dictionary(new File(work, "d2"), "Plain", "b", "beta");
        assertEquals("Compressed: 2\nFailed: 0\nTotal: 2", all("Compress all.."));
        assertTrue(new File(work, "d2/dict.data.dz").isFile());
        assertEquals("Decompressed: 2\nFailed: 0\nTotal: 2", all("Decompress all.."));
        assertEquals("beta\n", read(new File(work, "d2/dict.data")));
    }

    @Test
    public void splitsAMediaWikiDump() throws Exception {
        StringBuilder dump = new StringBuilder("<mediawiki>\n");
        // 25 pages of 100000 characters each give a dump large enough to be split into several
        // parts.
        String text = "x".repeat(100000);
        for (int i = 0; i < 25; i++) {
            dump.append("<page><title>P").append(i).append("</title><text>").append(text).append("</text></page>\n");
        }
        File source = write("dump.xml", dump.append("</mediawiki>\n").toString());
        // A file that has the parts' folder name stays as it is; the parts go to the next free name.
        File notes = write("dump", "my notes");
        ui.press("Split MediaWiki XML dump..");
        ui.choose(source);
        // With "1" entered, the pages must come out as three parts.
        ui.input("Input", "1");
        assertEquals("Splitted: " + source.getAbsolutePath(), ui.message("Success"));
        assertEquals("my notes", read(notes));
        // "dump" is taken by the notes file, so the parts go to "dump (1)".
        File[] parts = new File(work, "dump (1)").listFiles();
        assertEquals(3, parts.length);
        int pages = 0;
        for (File part : parts) {
            String xml = read(part);
            // Each part must be a whole document that ends on a complete page.
            assertTrue(xml.startsWith("<mediawiki>\n") && xml.endsWith("</page>\n</mediawiki>\n"));
            // Splitting on "<page>" gives one piece more than there are pages, e.g.
            // "x<page>y<page>z" gives 3 pieces, so 2 pages.
            pages += xml.split("<page>").length - 1;
        }
        assertEquals(25, pages);
    }

    @Test
    public void cancelsTheRunningJob() throws Exception {
        File source = write("words.txt", "apple\tfruit\n");
        ui.press("Convert StarDict, XDXF, DSL, DICTD, AFF, WIKI, TSV ..");
        ui.choose(source);
        // Waits for the Properties pane without answering it, so the job is still running when
        // Cancel is checked and pressed.
        ui.pane("Properties");
        assertTrue(ui.enabled("Cancel"));
        ui.press("Cancel");
        // Only once Properties is answered does the job report the abort; no output folder may
        // remain and Cancel must be disabled again.
        ui.ok("Properties");
        assertEquals("Failed (Aborted by User)", ui.message("Failure"));
        assertFalse(new File(ui.appDir, "words").exists());
        assertFalse(ui.enabled("Cancel"));
    }

    /** Closes the window while a conversion waits for its properties; the program ends without it. */
    public static void main(String[] args) throws Exception {
        FdiDriver ui = new FdiDriver();
        File source = new File(args[0]);
        ui.press("Convert StarDict, XDXF, DSL, DICTD, AFF, WIKI, TSV ..");
        ui.choose(source);
        ui.pane("Properties");
        // The closing event is sent on the Swing event thread while the Properties pane is still
        // open.
        SwingUtilities.invokeLater(() -> ui.fdi.dispatchEvent(new WindowEvent(ui.fdi, WindowEvent.WINDOW_CLOSING)));
        ui.ok("Properties");
        // Reached only if closing the window did not end the JVM; exit code 3 then marks that,
        // though the parent test's 25 second wait runs out first.
        Thread.sleep(30000);
        System.exit(3);
    }

    @Test
    public void closingTheWindowCancelsTheJobAndEnds() throws Exception {
        File source = write("words.txt", "apple\tfruit\n");
        // The child JVM uses the same Java installation and class path as the test, and inheritIO
        // puts its output into the test log.
        Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), FdiJobsTest.class.getName(), source.getPath()).inheritIO().start();
        assertTrue(program.waitFor(25, TimeUnit.SECONDS));
        // Exit code 0 shows that the process was ended by closing the window, not by main's own
        // System.exit(3).
        assertEquals(0, program.exitValue());
    }

    @Test
    public void showsTheHelp() throws Exception {
        ui.press("Help");
        // The Help text must list the button labels, here the last "all" job.
        JTextPane help = ui.waitFor(JTextPane.class, "Help");
        assertTrue(help.getText().contains("Create resource index all.."));
    }
}
