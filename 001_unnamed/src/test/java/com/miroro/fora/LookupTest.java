package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The main screen's job: look a word up in an installed dictionary, suggest while typing, say when nothing is found. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class LookupTest {
    /** A converted dictionary as the desktop converter writes it (headwords sorted). */
    private static File dictionary() throws Exception {
        File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("english").toFile();
        String[][] articles = {{"horse", "A large animal that people ride."}, {"hot", "Having a high temperature."},
                {"house", "A building for people to live in."}, {"tree", "A tall plant with a trunk."}};
        StringBuilder index = new StringBuilder();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String[] article : articles) {
            byte[] bytes = article[1].getBytes(StandardCharsets.UTF_8);
            index.append(article[0]).append('\t').append(ArticleDictionaryBuilder.encodeBase64(data.size()))
                    .append('\t').append(ArticleDictionaryBuilder.encodeBase64(bytes.length)).append('\n');
            data.write(bytes);
            data.write('\n');
        }
        Files.write(new File(dir, "dict.index").toPath(), index.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "dict.data").toPath(), data.toByteArray());
        Properties properties = new Properties();
        for (String[] p : new String[][]{{"id", "1"}, {"name", "Sample"}, {"description", ""}, {"sourceLanguage", "en"},
                {"targetLanguage", "en"}, {"contentFormat", "Plain"}, {"articleCount", "4"}, {"createdOn", "0"}}) {
            properties.setProperty(p[0], p[1]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "fdblite.properties"))) {
            properties.storeToXML(out, "");
        }
        return dir;
    }

    @Test
    public void searchedHeadwordShowsItsArticle() throws Exception {
        String html = AppHost.start(dictionary()).lookUp("house");
        assertTrue(html, html.contains("A building for people to live in"));
        assertFalse(html, html.contains("No results found"));
    }

    @Test
    public void typingAPrefixSuggestsHeadwords() throws Exception {
        assertEquals(Arrays.asList("horse", "hot", "house"), AppHost.start(dictionary()).suggest("ho"));
    }

    @Test
    public void unknownWordShowsNoResultsPage() throws Exception {
        String html = AppHost.start(dictionary()).lookUp("xyzzy");
        assertTrue(html, html.contains("No results found for <b>xyzzy</b>"));
    }
}
