package com.miroro.fora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;

import com.miroro.fora.view.Navigator;

/** Moving through a result page of two articles, and through the last list of words. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AppHost.PageEngine.class)
public class ResultNavigationTest {
    @Test
    public void sidebarOverviewScrollingFindAndTheLastList() throws Exception {
        AppHost.settings("wideLayout", "yes", "showSidebar", "yes");
        AppHost host = AppHost.start(AppHost.sample("english"), ArticleTest.converted("second.txt", "house\tAnother house.\n"));
        String html = host.lookUp("house");
        Matcher page = Pattern.compile("<body id=\"(-?\\d+)\"").matcher(html);
        assertTrue(html, page.find());
        List<String> articles = new ArrayList<>();
        for (Matcher article = Pattern.compile("<div id=\"(-?\\d+)\"><div class='result").matcher(html); article.find(); ) {
            articles.add(article.group(1));
        }
        assertEquals(html, 2, articles.size());
        Navigator view = (Navigator) host.article;

        // the page reports where its articles begin (its answer to uploadScrollPoses): one sidebar button each
        host.alert("contentScrollPosesData" + page.group(1) + "," + articles.get(0) + ",300,0\n"
                + page.group(1) + "," + articles.get(1) + ",300,400\n" + page.group(1) + ",END_OF_CONTENT,20,1000");
        LinearLayout sidebar = host.activity.findViewById(R.id.toolbar);
        assertEquals(2, sidebar.getChildCount());
        sidebar.getChildAt(1).performClick();
        assertEquals(392 * view.dpi / 160, view.getScrollY());

        // scroll top and bottom
        host.alert("Action::Requestscroll_top");
        assertEquals(0, view.getScrollY());
        host.alert("Action::Requestscroll_bottom");
        assertEquals(392 * view.dpi / 160, view.getScrollY());

        // scroll up and down one article: the page is asked where it is and answers
        host.alert("Action::Requestscroll_up");
        assertEquals("uploadScrollPos('contentScrollPosData');", last(host));
        host.alert("contentScrollPosData" + page.group(1) + ",0," + view.getScrollY());
        assertEquals(0, view.getScrollY());
        host.alert("Action::Requestscroll_down");
        host.alert("contentScrollPosData" + page.group(1) + ",0," + view.getScrollY());
        assertEquals(392 * view.dpi / 160, view.getScrollY());

        // the Overview (tb3's long click) lists the articles and jumps to the picked one
        host.activity.findViewById(R.id.tb3).performLongClick();
        host.run(300);
        assertEquals("Overview (2)", String.valueOf(Shadows.shadowOf(AppHost.dialog()).getTitle()));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = AppHost.dialog().getListView().getAdapter().getView(i, null, AppHost.dialog().getListView());
            names.add(((TextView) row.findViewById(R.id.overviewDict)).getText().toString());
        }
        assertEquals(Arrays.asList("Sample", "A Dictionary"), names);
        host.clickItem(0);
        assertEquals(0, view.getScrollY());

        // Fold Stem Results (tb1's double tap) folds the articles whose headword is not the word
        host.activity.findViewById(R.id.tb1).performClick();
        host.activity.findViewById(R.id.tb1).performClick();
        host.run(300);
        for (String article : articles) {
            assertTrue(host.scripts().contains("foldResult('" + article + "',true);"));
        }

        // page up and down, by their actions and by the page keys
        AppHost.PageEngine engine = Shadow.extract(host.article);
        host.alert("Action::Requestpage_down");
        host.alert("Action::Requestpage_up");
        // the keys as Android hands them to the activity when no focused view takes them
        host.activity.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        host.activity.onKeyDown(KeyEvent.KEYCODE_PAGE_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        assertEquals(Arrays.asList("pageDown", "pageUp", "pageDown", "pageUp"), engine.requests);

        // find in page: its bar opens, the typed text is found, forward and backward step, the action closes it
        engine.requests.clear();
        host.alert("Action::Requestfind_in_page");
        View bar = host.activity.findViewById(R.id.findToolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) host.activity.findViewById(R.id.findInputEditText)).setText("house");
        host.run(500);
        host.activity.findViewById(R.id.findForwardButton).performClick();
        host.activity.findViewById(R.id.findBackwardButton).performClick();
        assertEquals(Arrays.asList("findAll:house", "findNext:true", "findNext:false"), engine.requests);
        host.alert("Action::Requestfind_in_page");
        assertEquals(View.GONE, bar.getVisibility());

        // the split ratio of the wide layout's suggestion pane
        host.alert("Action::Requestlayout_settings");
        android.widget.SeekBar ratio = (android.widget.SeekBar) Shadows.shadowOf(AppHost.dialog()).getView();
        assertEquals(20, ratio.getProgress());
        Shadows.shadowOf(ratio).getOnSeekBarChangeListener().onProgressChanged(ratio, 40, true);
        host.run(300);
        View pane = host.activity.findViewById(R.id.dictionarySuggestions);
        View root = host.activity.findViewById(R.id.rootLayout);
        assertEquals(root.getWidth() * 40 / 100, pane.getLayoutParams().width);

        // the last list (suggestions of "ho"): Results (tb0) shows it, Next Result (tb3) and Previous Result (volume up) step through it
        host.type("ho");
        host.run(2000);
        assertEquals(Arrays.asList("horse", "hot", "house"), host.suggestions());
        host.activity.findViewById(R.id.tb0).performClick();
        host.run(800);
        assertEquals(Arrays.asList("horse", "hot", "house"), AppHost.dialogItems());
        AppHost.dialog().dismiss();
        String before = host.articleHtml();
        host.activity.findViewById(R.id.tb3).performClick();
        host.run(800);
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("A large animal that people ride"));
        before = host.articleHtml();
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        host.waitForPage(before);
        assertTrue(host.articleHtml(), host.articleHtml().contains("Another house"));
    }

    private static String last(AppHost host) {
        List<String> scripts = host.scripts();
        return scripts.get(scripts.size() - 1);
    }
}
