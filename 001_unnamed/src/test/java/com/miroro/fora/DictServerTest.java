package com.miroro.fora;

import static com.miroro.fora.DictionaryMenuTest.find;
import static com.miroro.fora.DictionaryMenuTest.items;
import static com.miroro.fora.DictionaryMenuTest.menu;
import static com.miroro.fora.DictionaryMenuTest.message;
import static com.miroro.fora.DictionaryMenuTest.openManager;
import static com.miroro.fora.DictionaryMenuTest.rows;
import static com.miroro.fora.DictionaryMenuTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A DICT server's dictionaries in the app: Debian's dictd on loopback, port 2628, with a database made by dictfmt. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class DictServerTest {
    /**
     * Holds the dictfmt source, the database files, dictd.conf and both logs; it is created in
     * startServer and removed whole in stopServer.
     */
    private Path folder;
    /**
     * The running server, or null before the first serve; serve replaces it and stopServer ends
     * it.
     */
    private Process dictd;

    @Before
    public void startServer() throws Exception {
        // dictd drops root for its own user, who must read the database
        folder = Files.createTempDirectory("dictd", PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwxr-xr-x")));
        // The input is in dictfmt's -j form, one ':headword:definition' line per entry, here tree
        // and house; the test later looks up tree and expects this definition.
        Path source = Files.write(folder.resolve("words.txt"), ":tree:a woody plant\n:house:a building to live in\n".getBytes(StandardCharsets.UTF_8));
        // Writes words.index and words.dict next to the source under the short name Test Words;
        // the source comes in on stdin and all output goes to dictfmt.log, so no unread pipe can
        // stall the process.
        Process dictfmt = new ProcessBuilder("/usr/bin/dictfmt", "-j", "-s", "Test Words", "--utf8", folder.resolve("words").toString())
                .redirectInput(source.toFile()).redirectErrorStream(true).redirectOutput(folder.resolve("dictfmt.log").toFile()).start();
        // A non-zero exit fails setup before dictd is started, so serve never runs against a
        // missing database.
        assertEquals(0, dictfmt.waitFor());
        serve("words");
    }

    /** (Re)starts dictd serving the database made by dictfmt under the given name. */
    private void serve(String database) throws Exception {
        // On a restart the old server and its children must be gone before the new one binds port
        // 2628, or the new dictd could fail to listen.
        if (dictd != null) {
            // with the children that serve open connections
            dictd.descendants().forEach(ProcessHandle::destroy);
            dictd.destroy();
            dictd.waitFor();
        }
        // Only the database name changes between calls, while the files stay words.dict and
        // words.index; serve("other") therefore keeps the data but hides it from the name the app
        // stored, words.
        Path conf = Files.write(folder.resolve("dictd.conf"), ("database " + database + " { data \"" + folder.resolve("words.dict")
                + "\" index \"" + folder.resolve("words.index") + "\" }\n").getBytes(StandardCharsets.UTF_8));
        // With -d nodetach dictd stays in the foreground, so this Process is the server itself and
        // destroy() stops it.
        dictd = new ProcessBuilder("/usr/sbin/dictd", "-d", "nodetach", "--listen-to", "127.0.0.1", "-p", "2628", "-c", conf.toString())
                .redirectErrorStream(true).redirectOutput(folder.resolve("dictd.log").toFile()).start();
        // Polls at most 50 times with 100 ms sleeps, about five seconds in all, before giving up.
        for (int i = 0; i < 50; i++) {
            // An early exit, such as a rejected config, fails at once with the log's text instead
            // of waiting out the loop.
            if (!dictd.isAlive()) {
                fail("dictd ended: " + new String(Files.readAllBytes(folder.resolve("dictd.log")), StandardCharsets.UTF_8));
            }
            // A successful connect proves dictd is listening; try-with-resources closes the probe
            // socket at once.
            try (Socket socket = new Socket("127.0.0.1", 2628)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        fail("dictd does not listen on 127.0.0.1:2628");
    }

    @After
    public void stopServer() throws Exception {
        if (dictd != null) {
            dictd.destroy();
            dictd.waitFor();
        }
        // Files are deleted one by one first because Files.delete refuses a non-empty directory;
        // the listing stream is closed by try-with-resources.
        try (java.util.stream.Stream<Path> files = Files.list(folder)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.delete(file);
            }
        }
        Files.delete(folder);
    }

    @Test
    public void addFromServerAboutServerAndLookUp() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        AppHost manager = openManager(host);
        // nothing listens on 127.0.0.2 (dictd listens on 127.0.0.1 alone)
        AppHost.optionsMenu(manager.activity, "Add from Server");
        manager.answer("127.0.0.2");
        manager.run(4000);
        assertTrue(ShadowToast.showedToast("Could not establish connection to: \n127.0.0.2"));

        AppHost.optionsMenu(manager.activity, "Add from Server");
        manager.answer("localhost");
        manager.run(3000);
        assertEquals("Choose dictionaries", title());
        // The single item joins name, server host and article count with newlines, and choose
        // below must be given exactly the same text.
        assertEquals(Arrays.asList("Test Words\n\nServer: localhost\n# Articles: 8"), items());
        manager.choose("Test Words\n\nServer: localhost\n# Articles: 8");
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(2000);
        // The added dictionary is row 1, which is why every later menu call passes 1.
        assertEquals(Arrays.asList("Sample", "Test Words"), rows(manager));
        menu(manager, 1, "About Server");
        assertEquals("About Server", title());
        // The text must begin with the server's banner and contain a line with the database name
        // words followed by its count 8; (?s) lets .* cross the newlines.
        assertTrue(message(), message().startsWith("dictd ") && message().matches("(?s).*\nwords +8 .*"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the server no longer has the database: About keeps the saved description, and a rename (premium) is saved
        serve("other");
        // (first on the closed connection, then refused by the server it reconnects to)
        for (int i = 0; i < 2; i++) {
            // Both rounds must still show the stored name with an empty description even though
            // the server no longer answers for words.
            menu(manager, 1, "About");
            assertTrue(message(), message().startsWith("Name: Test Words\nDescription: \n"));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // Without a paid store answer the rename below would only show the Premium Feature toast,
        // as premiumJobsAreRefusedUnpaidAndDoneWhenPaid checks.
        host.storeAnswersPaid();
        menu(manager, 1, "Edit Properties");
        manager.choose("Edit Name");
        find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), EditText.class).setText("Renamed");
        manager.press(DialogInterface.BUTTON_POSITIVE);
        manager.run(1000);
        assertEquals(Arrays.asList("Sample", "Renamed"), rows(manager));
        // Restores the original database name so the main screen's lookup can reach the server's
        // entry again.
        serve("words");

        // back on the main screen, a word is looked up in the server's dictionary too
        DictionaryMenuTest.back(manager);
        // Going back starts the main screen as a new activity; lookUp returns the article HTML it
        // shows for the word.
        AppHost main = host.startedActivity();
        String html = main.lookUp("tree");
        assertTrue(html, html.contains("a woody plant"));
    }
}
