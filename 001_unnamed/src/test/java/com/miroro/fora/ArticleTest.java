/*
 * Drives the app end to end through AppHost. Each test starts its own app with sample or freshly
 * converted dictionaries, then acts as the page's scripts would by sending their alert messages.
 * It checks the resulting pages, scripts, cached files, media player and started intents.
 * Dictionaries are built on the fly by running the converter's IndexerTask on a temporary file. A
 * resource zip is indexed before the app starts, so the folder copied into storage already carries
 * its index.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.app.Activity;
import android.media.MediaPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Inside an article: lookup links, the popup lookup, pictures and sounds of a resource zip. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class ArticleTest {
    @Test
    public void linksPopupAndResourcesOfAnArticle() throws Exception {
        // The media dictionary must be built before start, because start copies the folders into
        // storage before launching.
        File media = mediaDictionary();
        AppHost host = AppHost.start(AppHost.sample("english"), media);
        // This is the res_cache folder inside the dictionary's copy in app storage, where the
        // extracted resources are expected to land.
        File cache = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files").toFile(),
                "Android/data/com.miroro.fora/.fora/" + media.getName() + "/res_cache");

        // the picture of the article is taken from the dictionary's zip (through its .rndx) and put in the page
        String html = host.lookUp("bell");
        // The extra run lets resource extraction finish and send its script after the page itself
        // has settled.
        host.run(1000);
        String scripts = String.join("\n", host.scripts());
        // host.scripts has already decoded the Base64 argument, so the image markup can be matched
        // as plain text.
        assertTrue(scripts, scripts.contains("$('bell.png').innerHTML = decode64('<img style=\"max-width:100%;\" src=\"file://"
                + new File(cache, "bell.png") + "\"/>')"));
        // The bytes written into the zip must come back unchanged in the cached file.
        assertEquals("content of bell.png", new String(Files.readAllBytes(new File(cache, "bell.png").toPath()), StandardCharsets.UTF_8));

        // tapping the sound plays it, tapping the picture shows it
        Matcher article = Pattern.compile("<div id=\"(-?\\d+)\"><div class='result").matcher(html);
        // The article's div id, which may be negative, is the key that the Play requests carry.
        assertTrue(html, article.find());
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        // This gives the shadow player a known 60 000 ms clip at the cached path, so it can
        // prepare and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(cache, "bell.wav").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The message format is Request::Play, then the article id, a comma and the resource name.
        host.alert("Request::Play" + article.group(1) + ",bell.wav");
        host.run(1000);
        assertNotNull(played[0]);
        assertTrue(played[0].isPlaying());
        // The same request for a picture leads to an image-viewer intent instead of the player.
        host.alert("Request::Play" + article.group(1) + ",bell.png");
        host.run(1000);
        Intent view = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        // The viewer gets the extracted cache file, not a path inside the zip.
        assertEquals(new File(cache, "bell.png").getAbsolutePath(), view.getData().getPath());

        // a lookup link (Request::Lookup with the word in Base64) looks its word up
        String before = host.articleHtml();
        // NO_WRAP keeps line breaks out of the encoded word inside the message.
        host.alert("Request::Lookup" + Base64.encodeToString("house".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A building for people to live in"));

        // a tapped word opens the page's popup, which gets that word's articles
        host.alert("popupLookupAction77,tree");
        host.run(1500);
        // The popup's articles arrive through a setPopupContents script. An empty string stands in
        // when none came, so the assertion message shows what was missing.
        String popup = host.scripts().stream().filter(s -> s.startsWith("setPopupContents(")).findFirst().orElse("");
        assertTrue(popup, popup.contains("A tall plant with a trunk"));

        // the popup's Full-Text Search puts the word in the input and starts the full-text search
        host.alert("popupLookupFtsAction" + "plant");
        assertEquals("plant", ((android.widget.EditText) host.activity.findViewById(R.id.wordInput)).getText().toString());
        // The full-text search first shows a dialog whose message names the word.
        assertEquals("Full-text search: 'plant'", String.valueOf(Shadows.shadowOf(AppHost.dialog()).getMessage()));
    }

    @Test
    public void aLinkToAnotherHeadwordLooksItsWordUp() throws Exception {
        // This is a minimal MediaWiki export page: a title plus revision text, in which [[...]]
        // marks a link.
        String page = "<page><title>%s</title><revision><text>%s</text></revision></page>";
        // The link "ice cream" checks a headword that contains a space.
        AppHost host = AppHost.start(converted("wiki.xml", "<mediawiki>" + String.format(page, "fruit", "Try [[banana]] or [[ice cream]].")
                + String.format(page, "banana", "A long yellow fruit.") + String.format(page, "ice cream", "A frozen sweet.") + "</mediawiki>"));
        String html = host.lookUp("fruit");
        for (String[] link : new String[][] {{"banana", "A long yellow fruit."}, {"ice cream", "A frozen sweet."}}) {
            // the page carries the link as a lookup message, which a tap sends
            Matcher tap = Pattern.compile("alert\\('(Request::Lookup[^']+)'\\); return false;\">" + link[0] + "</a>").matcher(html);
            // Each link must appear as an anchor whose onclick sends a Request::Lookup alert and
            // cancels navigation.
            assertTrue(html, tap.find());
            String before = host.articleHtml();
            host.alert(tap.group(1));
            host.waitForPage(before);
            assertTrue(host.articleHtml(), host.articleHtml().contains(link[1]));
        }
    }

    @Test
    public void selectedTextOfAnotherAppIsLookedUpAndThePopupActivityCloses() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        // Another app's text selection menu sends ACTION_PROCESS_TEXT with the selected text as an
        // extra.
        Intent processText = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "tree");
        // Resolving through the package manager checks that the manifest declares a handler for
        // this action.
        android.content.pm.ResolveInfo handler = host.activity.getPackageManager().resolveActivity(processText, 0);
        assertNotNull(handler);
        processText.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        Activity popup = Robolectric.buildActivity(Class.forName(handler.activityInfo.name).asSubclass(Activity.class), processText).setup().get();
        host.run(500);
        // The handler activity only forwards the word and closes itself.
        assertTrue(popup.isFinishing());
        Intent lookup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The word reaches the next activity start as the HEADWORD extra.
        assertEquals("tree", lookup.getStringExtra("HEADWORD"));
    }

    /** A dictionary converted by the converter from a file of the given name, e.g. tab-separated text (headword, tab, article; one a line). */
    static File converted(String name, String text) throws Exception {
        // Each call gets its own temporary folder, holding the source file, the tmp folder and the
        // out folder.
        File work = Files.createTempDirectory("converted").toFile();
        File source = new File(work, name);
        Files.write(source.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Slot 0 takes the value handed to onHeadword, which is returned as the converted folder's
        // path. Slot 1 takes any error message.
        String[] created = new String[2];
        LoadCallback callback = new LoadCallback() {
            public void onEntry(String e, int n) { }
            public void onHeadword(String word) { created[0] = word; }
            public void onError(String message) { created[1] = message; }
            public boolean isCancelled() { return false; }
        };
        File out = new File(work, "out");
        out.mkdirs();
        // The converter runs synchronously on the test thread, so the slots are filled when run
        // returns.
        new IndexerTask(null, false, callback, source, new File(work, "tmp"), new DictionaryInfo(), true, out.getPath()).run();
        // A null error means the conversion succeeded.
        assertEquals(null, created[1]);
        return new File(created[0]);
    }

    /** A converted dictionary with a resource zip of its picture and sound, indexed (.rndx) by the converter. */
    static File mediaDictionary() throws Exception {
        // The single tab-separated line gives the headword bell an article that references
        // bell.png and bell.wav.
        File dictionary = converted("media.txt", "bell\tA bell. <img src=\"bell.png\"/> It rings: <multimedia>bell.wav</multimedia>\n");
        // The zip goes inside the converted folder, so AppHost.start copies it along with the
        // dictionary.
        File zip = new File(dictionary, "res.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"bell.png", "bell.wav"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // The latch waits up to ten seconds for complete(), so the zip's index exists before the
        // folder is handed back.
        CountDownLatch indexed = new CountDownLatch(1);
        ZipIndex.startIndexing(zip, new ProgressListener() {
            public void runLater(Runnable task) { }
            public void notifyProgress(String status, int progress) { }
            public void complete() { indexed.countDown(); }
            public void notifyStatus(String status) { }
        });
        assertTrue(indexed.await(10, TimeUnit.SECONDS));
        return dictionary;
    }
}
