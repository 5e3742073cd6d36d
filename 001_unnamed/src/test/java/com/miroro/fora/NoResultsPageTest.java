package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The buttons of the page that says nothing was found: full-text, fuzzy, in-profile and web searches of the word. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class NoResultsPageTest {
    @Test
    public void eachButtonStartsItsSearchOfTheWord() throws Exception {
        AppHost host = AppHost.start(AppHost.sample("english"));
        String page = host.lookUp("xyzzy");
        for (String key : new String[] {"suggest_fts", "spell_check", "search_in_profile", "search_links"}) {
            assertTrue(key, page.contains("alert('Action::Request" + key + "');"));
        }

        // the full-text search's progress dialog, the fuzzy search's dictionary chooser
        host.alert("Action::Requestsuggest_fts");
        assertEquals("Full-text search: 'xyzzy'", String.valueOf(Shadows.shadowOf(AppHost.dialog()).getMessage()));
        host.run(2000);
        host.alert("Action::Requestspell_check");
        host.run(1000);
        assertEquals("Fuzzy search", String.valueOf(Shadows.shadowOf(AppHost.dialog()).getTitle()));
        assertEquals(Arrays.asList("Sample"), AppHost.dialogItems());
        host.press(DialogInterface.BUTTON_NEGATIVE);

        // search in profile, with one profile only
        host.alert("Action::Requestsearch_in_profile");
        host.run(1000);
        assertEquals("No other profiles", ShadowToast.getTextOfLatestToast());

        // search links: the chooser, then the picked site opens with the word
        host.alert("Action::Requestsearch_links");
        assertEquals("Search", String.valueOf(Shadows.shadowOf(AppHost.dialog()).getTitle()));
        assertEquals(Arrays.asList("Web search", "Wikipedia", "Wiktionary", "Pick application.."), AppHost.dialogItems());
        host.clickItem(1);
        Intent wiki = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        assertTrue(wiki.getDataString(), wiki.getDataString().endsWith(".wikipedia.org/wiki/Special:Search?search=xyzzy"));
    }
}
