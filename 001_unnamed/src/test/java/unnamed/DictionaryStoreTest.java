/*
 * Exercises the dictionary store that ForaApplication creates, using small source files written at
 * test time. setUp takes the application's dictionaryLoader, loads it and empties a "sources"
 * folder in the cache. importFile runs the dictionary manager's import in the background and polls
 * until the store lists one more dictionary. lookup collects each hit through a Hits listener, and
 * assertFinds accepts a hit only if it matches the imported dictionary, the exact word and part of
 * the article. The tests cover import of each format, prefix suggestions, a saved profile change
 * that a reopened store reads back, and a lookup with no hit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dictionary engine as the app creates it (ForaApplication.onCreate makes dictionaryLoader):
 * importing a small dictionary of each format and finding a word in it, prefix suggestions, a
 * profile change that persists, and a lookup without a hit.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryStoreTest {
    private ForaApplication app;
    private DictionaryStore store;
    /**
     * Deleted and recreated before every test, so companion files such as .dict or .ifo from an
     * earlier test are never next to a new import.
     */
    private File sources;

    @Before
    public void setUp() throws Exception {
        this.app = (ForaApplication) RuntimeEnvironment.getApplication();
        this.store = this.app.dictionaryLoader;
        assertNotNull("ForaApplication creates the store", this.store);
        // The store must be loaded before dictionaries are imported into it or listed.
        this.store.ensureLoaded();
        this.sources = new File(this.app.getCacheDir(), "sources");
        FileUtils.deleteRecursively(this.sources);
        this.sources.mkdirs();
    }

    /** What a lookup hands to its callback: each article, then the end. */
    private static final class Hits implements PositionListener {
        final List<SearchEntry> items = new ArrayList<>();
        boolean ended;
        boolean cancelled;

        @Override
        public void onItemSelected(SearchEntry entry) {
            this.items.add(entry);
        }

        @Override
        public void onPositionChanged(long id) {
        }

        @Override
        public void onSeekRequested(long id, boolean cancelled) {
            this.ended = true;
            this.cancelled = cancelled;
        }
    }

    private Hits lookup(String word) {
        Hits hits = new Hits();
        // The checks read hits.ended as soon as this returns, so they rely on runSearch finishing
        // its callbacks before returning.
        this.store.runSearch(hits, word, true, Integer.MAX_VALUE, false, false, false, null);
        return hits;
    }

    private static File write(File file, String text) throws IOException {
        return write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static File write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Imports file as the dictionary manager does and waits until the store lists the result. */
    private DictionaryEntry importFile(File file, String name) throws Exception {
        // The activity is built but never created; its app field is set by hand so the listener
        // can reach the application.
        DictManActivity activity = Robolectric.buildActivity(DictManActivity.class).get();
        activity.app = this.app;
        DictionaryTask5 listener = new DictionaryTask5(activity, activity, 1L, true, name, null);
        BackgroundTask props = new BackgroundTask(this.store, -1L, name, "Test dictionary", "en", "en");
        int before = this.store.getDictionaries().length;
        DictionaryStore.importFile(file, props, listener, this.store.path, false);
        // Polls every 50 ms, up to 200 times (10 s), for the dictionary count to grow. If it never
        // grows, the assertion below fails, and the newest entry is taken to be the last one
        // listed.
        for (int i = 0; i < 200 && this.store.getDictionaries().length == before; i++) {
            Thread.sleep(50);
        }
        DictionaryEntry[] inProfile = this.store.getDictionaries();
        assertEquals("the import adds one dictionary to the active profile", before + 1, inProfile.length);
        return inProfile[inProfile.length - 1];
    }

    private void assertFinds(DictionaryEntry entry, String word, String text) {
        Hits hits = lookup(word);
        assertTrue(hits.ended);
        boolean found = false;
        for (SearchEntry item : hits.items) {
            // Matches item.timestamp against the dictionary's id, requires the key to equal the
            // word exactly, and requires the label to contain the expected text.
            if (item.timestamp == entry.id && item.key.equals(word) && item.label.contains(text)) {
                found = true;
            }
        }
        assertTrue(entry.getName() + " finds " + word, found);
    }

    /**
     * Each entry is the UTF-8 word, a NUL byte, then the offset and size as 4-byte big-endian ints
     * from DataOutputStream. Offsets add up: with sizes 12 and 11, "dog" gets 0/12 and "emu" gets
     * 12/11. String lengths equal byte counts here because the texts are ASCII.
     */
    private static byte[] starDictIndex(String[] words, int[] sizes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int offset = 0;
        for (int i = 0; i < words.length; i++) {
            out.write(words[i].getBytes(StandardCharsets.UTF_8));
            out.write(0);
            out.writeInt(offset);
            out.writeInt(sizes[i]);
            offset += sizes[i];
        }
        return bytes.toByteArray();
    }

    @Test
    public void importsEachFormatAndFindsAWord() throws Exception {
        // Tab-separated text
        File tsv = write(new File(this.sources, "fruit.txt"), "apple\tA round fruit.\nbanana\tA long yellow fruit.\n");
        assertFinds(importFile(tsv, "Text"), "apple", "round fruit");

        // XDXF
        File xdxf = write(new File(this.sources, "colours.xdxf"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xdxf lang_from=\"eng\" lang_to=\"eng\" format=\"visual\"><full_name>Colours</full_name>"
                + "<description>Test</description><ar><k>blue</k>The colour of the sky.</ar>"
                + "<ar><k>green</k>The colour of grass.</ar></xdxf>\n");
        assertFinds(importFile(xdxf, "XDXF"), "blue", "colour of the sky");

        // dictd: key TAB base-64 offset TAB base-64 length, the articles in .dict
        write(new File(this.sources, "animals.dict"), "A large animal.A small animal.");
        // In base-64, "A" is 0 and "P" is 15, and each article is 15 characters long. So "cat"
        // reads bytes 0–14 and "cow" reads bytes 15–29 ("A small animal.").
        File dictd = write(new File(this.sources, "animals.index"), "cat\tA\tP\ncow\tP\tP\n");
        assertFinds(importFile(dictd, "DICTD"), "cow", "small animal");

        // StarDict: .ifo, .idx (word NUL offset size), .dict
        String[] words = {"dog", "emu"};
        String[] texts = {"A loyal pet.", "A big bird."};
        // sametypesequence=m marks the articles in pets.dict as plain text without per-entry type
        // bytes; wordcount matches the two index entries.
        write(new File(this.sources, "pets.ifo"), "StarDict's dict ifo file\nversion=2.4.2\nbookname=Pets\n"
                + "wordcount=2\nsametypesequence=m\n");
        write(new File(this.sources, "pets.dict"), texts[0] + texts[1]);
        File idx = write(new File(this.sources, "pets.idx"), starDictIndex(words, new int[]{texts[0].length(), texts[1].length()}));
        assertFinds(importFile(idx, "StarDict"), "emu", "big bird");

        // DSL
        File dsl = write(new File(this.sources, "plants.dsl"), "#NAME \"Plants\"\n#INDEX_LANGUAGE \"English\"\n"
                + "#CONTENTS_LANGUAGE \"English\"\n\nfern\n\tA plant without flowers.\noak\n\tA large tree.\n");
        assertFinds(importFile(dsl, "DSL"), "oak", "large tree");

        // MediaWiki XML dump
        File wiki = write(new File(this.sources, "wiki.xml"), "<mediawiki><page><title>Kiwi</title><revision>"
                + "<text>A kiwi is a flightless bird.</text></revision></page></mediawiki>\n");
        assertFinds(importFile(wiki, "MediaWiki"), "kiwi", "flightless bird");
    }

    @Test
    public void suggestsHeadwordsByPrefix() throws Exception {
        File tsv = write(new File(this.sources, "words.txt"), "car\tA vehicle.\ncard\tA piece of paper.\ncare\tAttention.\ndog\tAn animal.\n");
        DictionaryEntry entry = importFile(tsv, "Words");
        // Suggestions for the prefix "car" must include all three words that start with it and
        // must not include "dog".
        SortItem[] items = entry.suggest(1, "car");
        List<String> texts = new ArrayList<>();
        for (SortItem item : items) {
            texts.add(item.text);
        }
        assertTrue(texts.containsAll(Arrays.asList("car", "card", "care")));
        assertFalse(texts.contains("dog"));
    }

    @Test
    public void profileChangePersists() throws Exception {
        File tsv = write(new File(this.sources, "sea.txt"), "wave\tMoving water.\n");
        DictionaryEntry entry = importFile(tsv, "Sea");
        // addToProfile adds the dictionary to the active profile; the reopened store shows that
        // the new profile "Travel" is the one that becomes active.
        Profile profile = this.store.addProfile("Travel");
        this.store.addToProfile(entry.id);
        this.store.save();

        // A second store on the same path proves the change came from the saved data, not from the
        // first store's memory.
        DictionaryStore reopened = new DictionaryStore(this.store.path, this.app);
        reopened.ensureLoaded();
        Profile active = reopened.getActiveProfile();
        assertEquals(profile.id, active.id);
        assertEquals("Travel", active.name);
        assertEquals(1, active.dictionaryIds.length);
        assertEquals(entry.id, active.dictionaryIds[0]);
        assertTrue(active.dictionaryEnabled[0]);
    }

    @Test
    public void lookupWithoutHitEndsWithNothing() throws Exception {
        File tsv = write(new File(this.sources, "small.txt"), "one\tThe number 1.\n");
        importFile(tsv, "Small");
        // A word absent from every dictionary still ends the lookup, not cancelled and with no
        // items.
        Hits hits = lookup("zzzzqx");
        assertTrue(hits.ended);
        assertFalse(hits.cancelled);
        assertEquals(0, hits.items.size());
    }
}
