package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Hunspell, on a small .aff and .dic in the app's dictionary folder: spell check and suggest, the spelling links of a page without results, the stems of the full-text search (the dictionary manager's list: DictManTest). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class HunspellTest {
    /** The app's dictionary and settings folder in the device storage. */
    static File storage() throws Exception {
        File folder = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files")
                .resolve("Android/data/com.miroro.fora/.fora").toFile();
        folder.mkdirs();
        return folder;
    }

    /** A Hunspell dictionary (NAME.aff, NAME.dic) in the app's dictionary folder: the words of the .dic, each also with the plural -s. */
    static void installHunspell(String name, String dic) throws Exception {
        File folder = storage();
        Files.write(new File(folder, name + ".aff").toPath(),
                "SET UTF-8\nTRY esiarntolcdugmphbyfvkwz\n\nSFX S Y 1\nSFX S 0 s .\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, name + ".dic").toPath(), dic.getBytes(StandardCharsets.UTF_8));
    }

    static void installHunspell() throws Exception {
        installHunspell("en_US", "3\nhorse/S\nhouse/S\ntree/S\n");
    }

    @Test
    public void spellCheckSuggestsTheWordsOfTheHunspellDictionary() throws Exception {
        installHunspell();
        // the user has put Spell Check and Suggest on the search button's long press
        Properties settings = new Properties();
        settings.setProperty("btnSearchLong", "#spell_check_and_suggest#");
        try (OutputStream out = new FileOutputStream(new File(storage(), "settings.properties"))) {
            settings.storeToXML(out, null);
        }
        AppHost host = AppHost.start(AppHost.sample("english"));
        host.type("hause");
        host.activity.findViewById(R.id.searchButton).performLongClick();
        for (int i = 0; i < 50 && host.suggestions().isEmpty(); i++) {
            host.run(200);
        }
        assertTrue(String.valueOf(host.suggestions()), host.suggestions().contains("house"));

        String html = host.lookUp("hause");
        assertTrue(html, html.contains("Spelling suggestions:"));
        assertTrue(html, html.contains(">house<"));
    }

    /** Full-text search in a dictionary of another language than English takes the Hunspell stems of that language. */
    @Test
    public void fullTextSearchFindsTheHunspellStemOfTheWord() throws Exception {
        installHunspell("de_DE", "1\nbuilding/S\n");
        // the sample dictionary as one of German text, with its full-text index made by the converter
        Path german = RuntimeEnvironment.getTempDirectory().createIfNotExists("german");
        for (String file : new String[] {"dict.index", "dict.data", "fdblite.properties"}) {
            Files.copy(new File(AppHost.sample("english"), file).toPath(), german.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
        Path properties = german.resolve("fdblite.properties");
        Files.write(properties, new String(Files.readAllBytes(properties), StandardCharsets.UTF_8)
                .replace("\"targetLanguage\">en<", "\"targetLanguage\">de<").getBytes(StandardCharsets.UTF_8));
        CountDownLatch indexed = new CountDownLatch(1);
        AbstractFdiCallback.upgradeForced(german.resolve("dict.index").toFile(), new ProgressListener() {
            public void runLater(Runnable cancel) { }
            public void notifyProgress(String status, int progress) { }
            public void complete() { indexed.countDown(); }
            public void notifyStatus(String status) { throw new AssertionError(status); }
        });
        assertTrue(indexed.await(30, TimeUnit.SECONDS));

        AppHost host = AppHost.start(german.toFile());
        host.type("buildings");
        // a double click on Search: full-text search
        View search = host.activity.findViewById(R.id.searchButton);
        search.performClick();
        search.performClick();
        for (int i = 0; i < 50 && !host.suggestions().contains("house"); i++) {
            host.run(200);
        }
        assertEquals(Arrays.asList("house"), host.suggestions());
    }
}
