package com.miroro.fora;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Hunspell spelling, on a small .aff and .dic in the app's dictionary folder: spell check and suggest, and the spelling links of a page without results. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class HunspellTest {
    /** An English Hunspell dictionary of three words, each also with the plural -s. */
    static void installHunspell() throws Exception {
        File folder = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files")
                .resolve("Android/data/com.miroro.fora/.fora").toFile();
        folder.mkdirs();
        Files.write(new File(folder, "en_US.aff").toPath(),
                "SET UTF-8\nTRY esiarntolcdugmphbyfvkwz\n\nSFX S Y 1\nSFX S 0 s .\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "en_US.dic").toPath(), "3\nhorse/S\nhouse/S\ntree/S\n".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void spellCheckSuggestsTheWordsOfTheHunspellDictionary() throws Exception {
        installHunspell();
        AppHost host = AppHost.start(AppHost.sample("english"));
        // the user has put Spell Check and Suggest on the search button's long press
        ((ForaApplication) host.activity.getApplication()).getSettings().setString("btnSearchLong", "#spell_check_and_suggest#");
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
}
