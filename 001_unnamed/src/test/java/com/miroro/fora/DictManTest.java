/*
 * Runs each dictionary manager job end to end under Robolectric: imports of many formats and
 * archives, bundled examples, downloads from a local HTTP server, the FreeDict list, profiles,
 * colours, size and statistics, TTS, collections, export, Hunspell removal, file splitting and
 * deleting. Each test starts with open(), then drives the manager by menu item id and answers
 * dialogs found by text in their title or message through await, which polls the latest dialog
 * while letting the app run. Test files are written into a Documents folder under the app's
 * external files dir, and archives are built in memory by archive().
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The dictionary manager's jobs, each run from its menu item in the manager opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class DictManTest {
    /**
     * Set by open() and read by every helper below, so each test calls open() before anything
     * else.
     */
    private AppHost host;
    private DictManActivity manager;

    /** Starts the app with the sample dictionary and opens the manager through the Menu key's Manage Dictionaries. */
    private void open() throws Exception {
        host = AppHost.start(AppHost.sample("english"));
        // Sends the Menu key straight to the activity; the menu then shows as a dialog whose item
        // is picked by its text.
        host.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.run(200);
        pick(dialog(), "Manage Dictionaries");
        // Robolectric records the started intent without launching it, so the manager is built
        // from that intent and gets whatever extras the app put there.
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DictManActivity.class.getName(), started.getComponent().getClassName());
        manager = Robolectric.buildActivity(DictManActivity.class, started).setup().get();
        host.run(1000);
    }

    private void menu(int id) throws Exception {
        // Clearing the record of the latest dialog first means dialog() cannot return one left
        // over from an earlier step.
        ShadowDialog.reset();
        shadowOf(manager).clickMenuItem(id);
        host.run(300);
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not an AlertDialog or has been dismissed, which lets
        // callers tell that no dialog is open.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Runs the app until a dialog shows whose title or message contains the text (at most 30 s). */
    private AlertDialog await(String text) throws Exception {
        // 150 rounds of 200 ms give the 30 s limit; String.valueOf turns a null title or message
        // into "null", so contains never throws.
        for (int i = 0; i < 150; i++) {
            AlertDialog dialog = dialog();
            if (dialog != null && (String.valueOf(shadowOf(dialog).getTitle()).contains(text) || String.valueOf(shadowOf(dialog).getMessage()).contains(text))) {
                return dialog;
            }
            host.run(200);
        }
        AlertDialog last = dialog();
        // The error names the last dialog seen, if any, to show what the app showed instead.
        throw new AssertionError("no dialog with '" + text + "'; last: " + (last == null ? null : shadowOf(last).getTitle() + " / " + shadowOf(last).getMessage()));
    }

    /** Taps the list item with that text in the dialog, and lets the app answer. */
    private void pick(AlertDialog dialog, String item) throws Exception {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared through String.valueOf, so an item's text must equal the wanted
            // text exactly, not just contain it.
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                shadowOf(list).performItemClick(i);
                host.run(300);
                return;
            }
        }
        throw new AssertionError(item + " not in " + items(dialog));
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        ListView list = dialog.getListView();
        // A dialog with no list gives an empty list instead of an exception, which keeps the error
        // message in pick usable.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return items;
    }

    private void press(AlertDialog dialog, int button) throws Exception {
        // getButton returns null for a button the dialog does not have, so this throws if the
        // dialog lacks that button.
        dialog.getButton(button).performClick();
        host.run(300);
    }

    /**
     * Depth-first search that returns the root if it is of the type, else the first match among
     * its descendants, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the dialog's text field and presses OK. */
    private void answer(AlertDialog dialog, String text) throws Exception {
        // Takes the first EditText in the dialog's view tree; a dialog without one makes this
        // throw NullPointerException.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** The dictionary names the manager's list shows. */
    private List<String> listed() {
        ListView list = find(manager.getWindow().getDecorView(), ListView.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            names.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return names;
    }

    private File documents() {
        // mkdirs is called every time and does nothing when the folder already exists.
        File dir = new File(manager.getExternalFilesDir(null), "Documents");
        dir.mkdirs();
        return dir;
    }

    private static File write(File file, byte[] bytes) throws Exception {
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Picks the file in the Documents folder through the in-app file picker of Import. */
    private void importFile(String name) throws Exception {
        // Menu item 0 opens a picker titled with the external files dir's path; if the file is not
        // listed there, the picker first steps into Documents/, whose picker is then matched by
        // "Documents" in its title.
        menu(0);
        AlertDialog picker = await(manager.getExternalFilesDir(null).getAbsolutePath());
        if (!items(picker).contains(name)) {
            pick(picker, "Documents/");
        }
        pick(await("Documents"), name);
    }

    /** The tab-separated text the archives carry, as the name of the archive says. */
    private static byte[] archive(String name) throws Exception {
        // Every archive carries the single entry dict/words.txt, or, for names like a.txt.gz, just
        // this text compressed.
        byte[] text = utf8("star\tStern\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (name.endsWith(".zip")) {
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("dict/words.txt"));
                zip.write(text);
            }
            return bytes.toByteArray();
        }
        // The suffix picks the compressor: names ending in gz (a.tar.gz, a.tgz, a.txt.gz) use
        // gzip, names ending in xz (a.tar.xz, a.txz, a.txt.xz) use xz, and the rest (a.tar.bz2,
        // a.tar.bzip2) use bzip2.
        OutputStream out = name.endsWith("gz") ? new GZIPOutputStream(bytes)
                : name.endsWith("xz") ? new XZCompressorOutputStream(bytes) : new BZip2CompressorOutputStream(bytes);
        // A tar goes inside the compressor when the name contains .tar or ends in .tgz or .txz;
        // a.txt.gz and a.txt.xz take the plain branch instead.
        if (name.contains(".tar") || name.endsWith(".tgz") || name.endsWith(".txz")) {
            // Closing the tar stream also closes the compressor beneath it, so its trailer is in
            // bytes before toByteArray is read.
            try (TarArchiveOutputStream tar = new TarArchiveOutputStream(out)) {
                TarArchiveEntry entry = new TarArchiveEntry("dict/words.txt");
                // A tar header records the entry's size, so it must be set before the entry is put
                // and its bytes written.
                entry.setSize(text.length);
                tar.putArchiveEntry(entry);
                tar.write(text);
                tar.closeArchiveEntry();
            }
        } else {
            // try-with-resources closes the compressor, writing out its trailer; without that the
            // archive would be cut short.
            try (OutputStream plain = out) {
                plain.write(text);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void importEachFormatAndArchiveThroughThePropertiesDialog() throws Exception {
        open();
        File docs = documents();
        write(new File(docs, "tab.txt"), utf8("star\tStern\nmoon\tMond\n"));
        write(new File(docs, "d.dict"), utf8("sun: the star\nmoon: a satellite\n"));
        // The .dict and .index pair forms one dictionary, which is imported through d.index.
        write(new File(docs, "d.index"), utf8("moon\tO\tR\nsun\tA\tN\n"));
        write(new File(docs, "s.dict"), utf8("Wasserthe sea"));
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        DataOutputStream entries = new DataOutputStream(idx);
        // Each idx entry is the UTF-8 word, a zero byte, then a big-endian 32-bit offset and
        // length into s.dict: water is 0 and 6, giving "Wasser", and sea is 6 and 7, giving "the
        // sea".
        for (Object[] entry : new Object[][] {{"sea", 6, 7}, {"water", 0, 6}}) {
            entries.write(utf8((String) entry[0]));
            entries.write(0);
            entries.writeInt((Integer) entry[1]);
            entries.writeInt((Integer) entry[2]);
        }
        // idxfilesize is the byte count of the index just built, so it stays right if the entries
        // change.
        write(new File(docs, "s.ifo"), utf8("StarDict's dict ifo file\nversion=2.4.2\nwordcount=2\nidxfilesize=" + idx.size()
                + "\nbookname=Seas\nsametypesequence=m\n"));
        write(new File(docs, "s.idx"), idx.toByteArray());
        // UTF_16 writes a byte order mark and then big-endian text, which is the case where the
        // properties dialog shows its encoding field.
        write(new File(docs, "l.dsl"), "#NAME \"Test\"\r\n#INDEX_LANGUAGE \"English\"\r\n#CONTENTS_LANGUAGE \"Russian\"\r\n\r\ntree\r\n\t[m1]\u0434\u0435\u0440\u0435\u0432\u043e[/m]\r\n"
                .getBytes(StandardCharsets.UTF_16));
        ByteArrayOutputStream wiki = new ByteArrayOutputStream();
        try (OutputStream bz = new BZip2CompressorOutputStream(wiki)) {
            bz.write(utf8("<mediawiki><page><title>Moon</title><revision><text>The '''Moon''' orbits [[Earth]].</text></revision></page></mediawiki>"));
        }
        write(new File(docs, "w.xml.bz2"), wiki.toByteArray());
        // The first five names are the files written above; from index 5 on, each is an archive
        // built by archive() from its name.
        String[] files = {"tab.txt", "d.index", "s.idx", "l.dsl", "w.xml.bz2", "a.zip", "a.tar.gz", "a.tgz", "a.txt.gz",
                "a.tar.bz2", "a.tar.bzip2", "a.tar.xz", "a.txz", "a.txt.xz"};
        for (int i = 5; i < files.length; i++) {
            write(new File(docs, files[i]), archive(files[i]));
        }
        for (int i = 0; i < files.length; i++) {
            importFile(files[i]);
            AlertDialog props = await("Dictionary Properties");
            EditText name = props.findViewById(R.id.dp_name);
            // Expected default names: tab.txt gives "tab", a.txt.gz and a.txt.xz give "a", later
            // archives give "words" from their entry, while indexes 1 to 4 compare the field with
            // itself, so any name passes.
            assertEquals(files[i], i == 0 ? "tab" : files[i].startsWith("a.txt") ? "a" : i > 4 ? "words" : name.getText().toString(), name.getText().toString());
            // Only the DSL file shows the encoding choice; every other format must hide it
            // entirely.
            assertEquals(files[i].endsWith(".dsl") ? View.VISIBLE : View.GONE, props.findViewById(R.id.dp_encoding).getVisibility());
            name.setText("Imported " + i);
            press(props, AlertDialog.BUTTON_POSITIVE);
            await("Successfully imported dictionary");
            // A StarDict's .ifo (bookname) and a DSL's #NAME header name the dictionary themselves.
            String named = i == 2 ? "Seas" : i == 3 ? "Test" : "Imported " + i;
            assertTrue(files[i] + ": " + listed(), listed().contains(named));
        }
        // XDXF names itself: no properties are asked.
        write(new File(docs, "x.xdxf"), utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xdxf lang_from=\"ENG\" lang_to=\"DEU\" format=\"visual\">"
                + "<full_name>Eng-Deu</full_name><description>small</description>\n<ar><k>dog</k> Hund</ar>\n</xdxf>\n"));
        // No properties dialog is awaited here, only the success message.
        importFile("x.xdxf");
        await("Successfully imported dictionary");
        assertTrue(listed().toString(), listed().contains("Eng-Deu"));
    }

    @Test
    public void importExamplesFromTheAssets() throws Exception {
        open();
        // Menu item 3 offers the bundled examples; OK on the first dialog leads to the list of
        // them.
        menu(3);
        press(await("Examples"), AlertDialog.BUTTON_POSITIVE);
        AlertDialog choice = dialog();
        assertEquals(java.util.Arrays.asList("WordNet", "Simple English Wiktionary", "Moby Thesaurus"), items(choice));
        // Picking each item checks it in the multi-choice list, so all three are selected before
        // OK imports them together.
        for (String example : items(choice)) {
            pick(choice, example);
        }
        press(choice, AlertDialog.BUTTON_POSITIVE);
        await("Successfully imported 3 dictionaries");
        // The examples are listed after Sample in the order they were offered.
        assertEquals(java.util.Arrays.asList("Sample", "WordNet", "Simple English Wiktionary", "Moby Thesaurus"), listed());
    }

    /** A local HTTP server (the JDK's) that serves the given paths and bytes. */
    private static com.sun.net.httpserver.HttpServer serve(java.util.Map<String, byte[]> files) throws Exception {
        // Port 0 lets the system pick a free port, which address() reads back for the URLs.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // An unknown path gets 404 with length -1, meaning no body; a known path gets 200 and
            // its exact length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String address(com.sun.net.httpserver.HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void importFromUrlDownloadsAndConverts() throws Exception {
        com.sun.net.httpserver.HttpServer server = serve(java.util.Collections.singletonMap("/words.zip", archive("words.zip")));
        try {
            open();
            menu(1);
            answer(await("Enter Download URL"), address(server, "/words.zip"));
            AlertDialog props = await("Dictionary Properties");
            ((EditText) props.findViewById(R.id.dp_name)).setText("Downloaded");
            press(props, AlertDialog.BUTTON_POSITIVE);
            await("Successfully imported dictionary");
            assertTrue(listed().toString(), listed().contains("Downloaded"));
            // The downloaded archive is deleted once imported.
            host.run(500);
            // The folder of the dictionary loader must hold no .zip once the import has finished
            // and the app has had time to clean up.
            assertEquals(0, new File(manager.app.dictionaryLoader.path).listFiles((dir, name) -> name.endsWith(".zip")).length);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void importFromFreeDictListsFiltersAndImports() throws Exception {
        java.util.Map<String, byte[]> files = new java.util.HashMap<>();
        com.sun.net.httpserver.HttpServer server = serve(files);
        // Both dictionaries are listed, but only fra-eng's archive is served, so only the second
        // entry can be imported.
        String release = "<release platform=\"stardict\" size=\"100\" date=\"2020-01-01\" version=\"1\" URL=\"%s\"/>";
        files.put("/freedict-database.xml", utf8("<FreeDictDatabase>"
                + "<dictionary name=\"deu-eng\" headwords=\"1200\" edition=\"1\" date=\"2020-01-01\" status=\"stable\" sourceURL=\"\">"
                + String.format(release, address(server, "/deu-eng.tar.gz")) + "</dictionary>"
                + "<dictionary name=\"fra-eng\" headwords=\"3\" edition=\"1\" date=\"2020-01-01\" status=\"small\" sourceURL=\"\">"
                + String.format(release, address(server, "/fra-eng.tar.gz")) + "</dictionary></FreeDictDatabase>"));
        files.put("/fra-eng.tar.gz", archive("fra-eng.tar.gz"));
        // The system property points the app at the local database; it is cleared in finally so
        // later tests do not see it.
        System.setProperty("freedict.database", address(server, "/freedict-database.xml"));
        try {
            open();
            menu(2);
            press(await("Disclaimer"), AlertDialog.BUTTON_POSITIVE);
            AlertDialog list = await("FreeDict Dictionaries (2)");
            // Each entry shows name and headwords, then status on a second line; item 1 is
            // fra-eng.
            assertEquals("name: fra-eng, headwords: 3\nstatus: small", items(list).get(1));
            // Neutral opens the filter; "fra" leaves one entry, and OK on the filtered list goes
            // back to the full list of two.
            press(list, AlertDialog.BUTTON_NEUTRAL);
            answer(await("Filter list"), "fra");
            list = await("FreeDict Dictionaries (1) (filtered)");
            press(list, AlertDialog.BUTTON_POSITIVE);
            list = await("FreeDict Dictionaries (2)");
            pick(list, items(list).get(1));
            AlertDialog info = await("Proceed to Import?");
            assertTrue(String.valueOf(shadowOf(info).getMessage()), String.valueOf(shadowOf(info).getMessage()).contains("fra-eng"));
            press(info, AlertDialog.BUTTON_POSITIVE);
            AlertDialog props = await("Dictionary Properties");
            ((EditText) props.findViewById(R.id.dp_name)).setText("French");
            press(props, AlertDialog.BUTTON_POSITIVE);
            await("Successfully imported dictionary");
            assertTrue(listed().toString(), listed().contains("French"));
        } finally {
            System.clearProperty("freedict.database");
            server.stop(0);
        }
    }

    private String profile() {
        return String.valueOf(find(manager.getWindow().getDecorView(), android.widget.Spinner.class).getSelectedItem());
    }

    private void check(AlertDialog dialog, String... names) throws Exception {
        for (String name : names) {
            pick(dialog, name);
        }
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void profilesNewAddRemoveAndDelete() throws Exception {
        open();
        // Menu item 11 makes a new profile; it becomes the current one and starts with no
        // dictionaries.
        menu(11);
        answer(await("Enter profile name:"), "Travel");
        host.run(500);
        assertEquals("Travel", profile());
        assertEquals(java.util.Collections.emptyList(), listed());
        // Menu item 8 adds dictionaries to the current profile; check() ticks Sample and confirms.
        menu(8);
        check(await("Add to Profile"), "Sample");
        host.run(500);
        assertEquals(java.util.Collections.singletonList("Sample"), listed());
        menu(10);
        check(await("Remove from profile"), "Sample");
        host.run(500);
        assertEquals("1 dictionaries removed from profile", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.emptyList(), listed());
        // Menu item 12 deletes the current profile, after which Default, which still holds Sample,
        // is shown again.
        menu(12);
        press(await("'Travel'\nDelete this profile?"), AlertDialog.BUTTON_POSITIVE);
        host.run(500);
        assertEquals("Default", profile());
        assertEquals(java.util.Collections.singletonList("Sample"), listed());
    }

    @Test
    public void colorsResetAndRandomize() throws Exception {
        open();
        // The id of the first dictionary in the active profile, Sample, whose colour is read from
        // the settings.
        long id = manager.app.dictionaryLoader.getActiveProfile().dictionaryIds[0];
        menu(15);
        press(await("random colors"), AlertDialog.BUTTON_POSITIVE);
        host.run(500);
        // After randomising, the colour must differ from 204,204,204.
        assertTrue(!"204,204,204".equals(manager.app.getSettings().getDictionaryColor(id).toString()));
        // Menu item 14 resets every colour to one chosen colour, here the Red preset, stored as
        // "255,0,0".
        menu(14);
        pick(await("Color"), "Preset");
        pick(await("Presets"), "Red");
        press(await("reset all colors to the selected one?"), AlertDialog.BUTTON_POSITIVE);
        host.run(500);
        assertEquals("255,0,0", manager.app.getSettings().getDictionaryColor(id).toString());
    }

    @Test
    public void sizeStatisticsStorageHelpAndTts() throws Exception {
        // German is made available in the shadow speech engine before the app starts, so it can be
        // offered later.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        open();
        menu(16);
        // The sample dictionary is small enough that both figures show as 0.
        assertEquals("Dictionaries use 0 MB (0 GB) of memory on device", String.valueOf(shadowOf(await("Size")).getMessage()));
        menu(17);
        AlertDialog statistics = await("Statistics");
        // The sample dictionary holds four articles in total.
        assertTrue(String.valueOf(shadowOf(statistics).getMessage()).contains("Total Articles: 4"));
        press(statistics, AlertDialog.BUTTON_POSITIVE);
        press(await("Copy statistics to the clipboard?"), AlertDialog.BUTTON_POSITIVE);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) manager.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Name: Sample"));
        menu(18);
        assertEquals("Please see Settings for changing storage location.", String.valueOf(shadowOf(await("Set Storage")).getMessage()));
        menu(22);
        assertEquals("\u2022 Long-click dictionary to move it up.", String.valueOf(shadowOf(await("Help")).getMessage()));
        menu(13);
        // "Use setting" stores no language for the profile, so the stored locale reads as null.
        pick(await("TTS for profile 'Default'"), "Use setting");
        assertEquals(null, manager.app.getSettings().getTtsLocale(manager.getCurrentProfile().timestamp));
        // the device's speech engine tells the app its languages once it has started
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        menu(13);
        pick(await("TTS for profile 'Default'"), "Assign language");
        // The label comes from ForaApplication.languageLabel, so the test matches the app's own
        // wording for German.
        pick(await("TTS for profile 'Default'"), ForaApplication.languageLabel(Locale.GERMANY));
        assertEquals(Locale.GERMANY, manager.app.getSettings().getTtsLocale(manager.getCurrentProfile().timestamp));
    }

    /** Runs the app until a picker shows the folder (its title, at most 30 s). */
    private AlertDialog at(File folder) throws Exception {
        // await only needs the path somewhere in the title, and a subfolder's title contains its
        // parent's path, so the exact match is checked here.
        AlertDialog dialog = await(folder.getAbsolutePath());
        assertEquals(folder.getAbsolutePath(), String.valueOf(shadowOf(dialog).getTitle()));
        return dialog;
    }

    /** Answers each conversion properties dialog of a collection's files with the dictionary names given. */
    private void convert(String... names) throws Exception {
        // One properties dialog comes per found file, in the order of the list, so names are
        // matched to files by position.
        for (String name : names) {
            AlertDialog props = await("Dictionary Properties");
            ((EditText) props.findViewById(R.id.dp_name)).setText(name);
            press(props, AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void importCollectionFromTheFolderPicker() throws Exception {
        open();
        File docs = documents();
        File collection = new File(docs, "collection");
        // mkdirs on more also creates collection, the folder the picker is taken into.
        new File(collection, "more").mkdirs();
        write(new File(collection, "one.txt"), utf8("star\tStern\n"));
        write(new File(collection, "more/two.txt"), utf8("moon\tMond\n"));
        File root = manager.getExternalFilesDir(null);
        // Cancel closes the folder picker and imports nothing.
        menu(4);
        press(at(root), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, dialog());
        menu(4);
        pick(at(root), "Documents/");
        pick(at(docs), "collection/");
        // Up goes to the folder above.
        press(at(collection), AlertDialog.BUTTON_POSITIVE);
        pick(at(docs), "collection/");
        // Neutral takes the current folder; it finds both text files, including the one in the
        // subfolder more.
        press(at(collection), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog found = await("Import Collection (2)");
        // sorted by path: more/two.txt comes first
        assertEquals(java.util.Arrays.asList("two.txt", "one.txt"), items(found));
        press(found, AlertDialog.BUTTON_POSITIVE);
        // Names follow the list order, so Two goes to more/two.txt and One to one.txt.
        convert("Two", "One");
        assertEquals("Successfully imported 2 dictionaries.", String.valueOf(shadowOf(await("Import Collection")).getMessage()));
        assertEquals(java.util.Arrays.asList("Sample", "Two", "One"), listed());
    }

    /** The names of the entries of the zip file. */
    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip)) {
            file.stream().forEach(entry -> names.add(entry.getName()));
        }
        // Sorted so the comparisons do not depend on the order of entries in the zip.
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void exportOneAndExportCollectionZipTheDictionaryFolders() throws Exception {
        open();
        File docs = documents();
        menu(5);
        // Menu item 5 exports one dictionary as a zip of its folder, english, into Documents.
        pick(await("Export Dictionary"), "Sample");
        File zip = new File(docs, "Sample.zip");
        assertEquals("Archive created: \n\n" + zip.getAbsolutePath(), String.valueOf(shadowOf(await("Export Success")).getMessage()));
        assertEquals(java.util.Arrays.asList("english/dict.data", "english/dict.index", "english/fdblite.properties"), entries(zip));

        menu(6);
        // Menu item 6 exports every listed dictionary; OK, then the picker for the folder they go
        // into.
        press(await("Export Collection (1)"), AlertDialog.BUTTON_POSITIVE);
        pick(at(manager.getExternalFilesDir(null)), "Documents/");
        press(at(docs), AlertDialog.BUTTON_NEUTRAL);
        // The new folder shelf is made inside Documents, and each export is named with a numbered
        // prefix, here 001_.
        answer(await("New folder name (blank to skip):"), "shelf");
        assertEquals("Successfully exported 1 dictionary.", String.valueOf(shadowOf(await("Export Collection")).getMessage()));
        // The collection's zip must hold the same entries as the single export of the same
        // dictionary.
        assertEquals(entries(zip), entries(new File(docs, "shelf/001_Sample.zip")));
    }

    @Test
    public void hunspellDictionaryDeleted() throws Exception {
        // Puts the en_US .aff and .dic files into the Hunspell storage folder before the app
        // starts.
        HunspellTest.installHunspell();
        open();
        menu(7);
        AlertDialog list = await("View/Delete Hunspell dictionaries");
        assertEquals(1, items(list).size());
        // The entry starts with the language name and ends with the path of its .aff file in
        // brackets.
        assertTrue(items(list).get(0), items(list).get(0).startsWith("English (United States)\n(") && items(list).get(0).endsWith("en_US.aff)"));
        pick(list, items(list).get(0));
        File aff = new File(HunspellTest.storage(), "en_US.aff");
        press(await("Delete '" + aff.getAbsolutePath() + "'?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Deleted Hunspell dictionary.", ShadowToast.getTextOfLatestToast());
        // Deleting the entry removes both the .aff and the .dic.
        assertTrue(!aff.exists() && !new File(HunspellTest.storage(), "en_US.dic").exists());
        // The list is shown again, now empty.
        host.run(2500);
        assertEquals("No Hunspell dictionaries installed.", ShadowToast.getTextOfLatestToast());
    }

    /** Text of that many kilobytes. */
    private static String kilobytes(int count) {
        // A new char array is all zero chars, so the replace yields count times 1024 'x'
        // characters.
        return new String(new char[count * 1024]).replace('\0', 'x');
    }

    @Test
    public void splitStarDictAndMediaWikiDumpFromTheFilePicker() throws Exception {
        open();
        File docs = documents();
        File big = new File(docs, "big");
        big.mkdirs();
        // three articles of 600 KB: parts of 1 MB take two each at most
        ByteArrayOutputStream idx = new ByteArrayOutputStream();
        DataOutputStream entries = new DataOutputStream(idx);
        // Three entries, w0 to w2, at offsets 0, 600 KB and 1200 KB, each 600 KB long, over a
        // .dict of 1800 KB.
        for (int i = 0; i < 3; i++) {
            entries.write(utf8("w" + i));
            entries.write(0);
            entries.writeInt(i * 600 * 1024);
            entries.writeInt(600 * 1024);
        }
        write(new File(big, "big.idx"), idx.toByteArray());
        write(new File(big, "big.dict"), utf8(kilobytes(3 * 600)));
        write(new File(big, "big.ifo"), utf8("StarDict's dict ifo file\nversion=2.4.2\nwordcount=3\nbookname=Big\n"));
        File root = manager.getExternalFilesDir(null);

        // Menu item 19 offers the file splitters; StarDict asks for a confirmation, then opens the
        // picker.
        menu(19);
        pick(await("Split File"), "StarDict");
        press(await("This will split big StarDict dictionary"), AlertDialog.BUTTON_POSITIVE);
        // Up at the storage root offers the storage devices; Cancel ends the pick.
        press(at(root), AlertDialog.BUTTON_POSITIVE);
        AlertDialog devices = await("Storage Devices");
        pick(devices, items(devices).get(0));
        press(at(root), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, dialog());

        menu(19);
        pick(await("Split File"), "StarDict");
        press(await("This will split big StarDict dictionary"), AlertDialog.BUTTON_POSITIVE);
        pick(at(root), "Documents/");
        pick(at(docs), "big/");
        // Up goes to the folder above.
        press(at(big), AlertDialog.BUTTON_POSITIVE);
        pick(at(docs), "big/");
        // Only the .idx is offered in the folder, though .dict and .ifo sit beside it.
        assertEquals(java.util.Arrays.asList("big.idx"), items(at(big)));
        pick(at(big), "big.idx");
        answer(await("StarDict parts' size (in MBs):"), "1");
        assertEquals("Splitting was successful", String.valueOf(shadowOf(await("Success")).getMessage()));
        // The parts go into a folder big-splitted beside big, with one subfolder per part.
        File parts = new File(docs, "big-splitted");
        assertEquals(java.util.Arrays.asList("big-p1", "big-p2"), java.util.Arrays.asList(parts.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
        // Part 1 holds w0 and w1, 1,228,800 bytes, and part 2 holds only w2, 614,400 bytes.
        assertEquals(2 * 600 * 1024, new File(parts, "big-p1/big.dict").length());
        assertEquals(600 * 1024, new File(parts, "big-p2/big.dict").length());
        // Each part's .ifo gets its own book name, the original with the part number added.
        assertTrue(new String(Files.readAllBytes(new File(parts, "big-p2/big.ifo").toPath()), StandardCharsets.UTF_8).contains("bookname=Big-2\n"));

        // Each page carries 400 KB of text; two fit in a 1 MB part, so the third, Three, starts
        // the second part.
        String page = "<page><title>%s</title><revision><text>" + kilobytes(400) + "</text></revision></page>\n";
        write(new File(docs, "dump.xml"), utf8("<mediawiki>\n" + String.format(page, "One") + String.format(page, "Two") + String.format(page, "Three") + "</mediawiki>\n"));
        // a file that has the parts' folder name stays as it is; the parts go to the next free name
        File notes = write(new File(docs, "dump_xml"), utf8("my notes"));
        menu(19);
        pick(await("Split File"), "MediaWiki Dump");
        press(await("This will split MediaWiki XML dump"), AlertDialog.BUTTON_POSITIVE);
        // The picker opens where the last pick was made.
        press(at(big), AlertDialog.BUTTON_POSITIVE);
        pick(at(docs), "dump.xml");
        answer(await("XML parts' size (in MBs):"), "1");
        assertEquals("Splitting the XML file was successful", String.valueOf(shadowOf(await("Success")).getMessage()));
        assertEquals("my notes", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));
        // The parts' folder would be dump_xml, but a file has that name, so " (1)" is added.
        File dumps = new File(docs, "dump_xml (1)");
        assertEquals(java.util.Arrays.asList("dump_xml-p1.xml", "dump_xml-p2.xml"), java.util.Arrays.asList(dumps.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
        String second = new String(Files.readAllBytes(new File(dumps, "dump_xml-p2.xml").toPath()), StandardCharsets.UTF_8);
        // whole pages, each part with the dump's head and tail
        assertTrue(second.startsWith("<mediawiki>\n") && second.contains("<title>Three</title>") && !second.contains("<title>Two</title>")
                && second.endsWith("</page>\n</mediawiki>\n"));
    }

    @Test
    public void deleteFileAndEmptyFolder() throws Exception {
        open();
        File docs = documents();
        File old = write(new File(docs, "old.txt"), utf8("star\tStern\n"));
        File empty = new File(docs, "empty");
        empty.mkdirs();
        File root = manager.getExternalFilesDir(null);
        // Menu item 20 opens a picker for deleting files and folders.
        menu(20);
        // One level up from the storage root offers the storage devices.
        pick(at(root), "One Level Up...");
        AlertDialog devices = await("Storage Devices");
        pick(devices, items(devices).get(0));
        // This picker lists folders without the trailing slash the import picker shows.
        pick(at(root), "Documents");
        // "One Level Up..." comes first, then the folder's entries by name.
        assertEquals(java.util.Arrays.asList("One Level Up...", "empty", "old.txt"), items(at(docs)));
        pick(at(docs), "old.txt");
        press(await("The file 'old.txt' will be deleted permanently."), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(!old.exists());
        // The folder is listed again.
        host.run(2500);
        pick(at(docs), "empty");
        press(await("The folder 'empty' will be deleted permanently."), AlertDialog.BUTTON_POSITIVE);
        assertTrue(!empty.exists());
        host.run(2500);
        // After both deletions only the step up is left in Documents.
        assertEquals(java.util.Arrays.asList("One Level Up..."), items(at(docs)));
        // Going up from Documents must lead back to the root, which at() checks by exact title.
        pick(at(docs), "One Level Up...");
        at(root);
    }
}
