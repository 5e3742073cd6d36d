/*
 * Each test starts a fresh host on the english sample dictionary and checks the HTML returned by
 * lookUp or the list returned by suggest, so the tests share no state.
 */
package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The main screen's job: look a word up in an installed dictionary, suggest while typing, say when nothing is found. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class LookupTest {
    @Test
    public void searchedHeadwordShowsItsArticle() throws Exception {
        String html = AppHost.start(AppHost.sample("english")).lookUp("house");
        assertTrue(html, html.contains("A building for people to live in"));
        assertFalse(html, html.contains("No results found"));
    }

    @Test
    public void typingAPrefixSuggestsHeadwords() throws Exception {
        // The three headwords starting with "ho" come back in alphabetical order.
        assertEquals(Arrays.asList("horse", "hot", "house"), AppHost.start(AppHost.sample("english")).suggest("ho"));
    }

    @Test
    public void unknownWordShowsNoResultsPage() throws Exception {
        String html = AppHost.start(AppHost.sample("english")).lookUp("xyzzy");
        // The no-results page repeats the query in bold.
        assertTrue(html, html.contains("No results found for <b>xyzzy</b>"));
    }
}
