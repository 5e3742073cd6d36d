package com.miroro.fora;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Starts the app under Robolectric the way the launcher does, with the converted dictionary
 * folder -Ddictionary=... in its storage, types -Dword=... and presses Search. It leaves
 * target/start/screen.png and target/start/article.html (what the article view was given).
 * Not a test: run it with -Dtest=StartApp (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.PageEngine.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String dictionary = System.getProperty("dictionary", "");
        String word = System.getProperty("word", "");
        AppHost app = dictionary.isEmpty() ? AppHost.start() : AppHost.start(new File(dictionary));
        if (!word.isEmpty()) {
            app.lookUp(word);
        }
        File out = new File("target/start");
        out.mkdirs();
        app.screenshot(new File(out, "screen.png"));
        String html = app.articleHtml();
        Files.write(new File(out, "article.html").toPath(), (html != null ? html : "").getBytes(StandardCharsets.UTF_8));
        System.out.println("Start: wrote " + out.getAbsolutePath() + "/screen.png and article.html");
    }
}
