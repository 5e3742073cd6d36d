package com.miroro.fora;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's side of running the app under Robolectric: the device storage, the launcher, the
 * user's fingers and the web view's engine. It calls nothing of the app but what Android calls.
 * Classes that use it run with @Config(shadows = AppHost.PageEngine.class) and
 * @LazyApplication(ON), so that a dictionary can be put in storage before the app starts.
 */
final class AppHost {
    final Activity activity;
    final WebView article;

    private AppHost(Activity activity) {
        this.activity = activity;
        this.article = activity.findViewById(R.id.definitionsView);
    }

    /** A converted dictionary folder of the test resources (sample-dictionary/NAME), shared by the tests. */
    static File sample(String name) throws Exception {
        return new File(AppHost.class.getResource("/sample-dictionary/" + name).toURI());
    }

    /** Puts the converted dictionary folders into the app's storage, then starts the app as the launcher does. */
    static AppHost start(File... dictionaries) throws Exception {
        return start(app -> { }, dictionaries);
    }

    /** As start, with the host's own part of the device (other apps installed, ...) set up before the launch. */
    static AppHost start(java.util.function.Consumer<Application> device, File... dictionaries) throws Exception {
        for (File dictionary : dictionaries) {
            // The app keeps its dictionaries in <external files dir>/.fora, one folder each.
            Path source = dictionary.toPath();
            Path storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files")
                    .resolve("Android/data/com.miroro.fora/.fora").resolve(source.getFileName());
            try (Stream<Path> files = Files.walk(source)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = storage.resolve(source.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        device.accept(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppHost host = new AppHost(Robolectric.buildActivity(launcher, launch).setup().get());
        host.waitForPage(null);
        return host;
    }

    /** Lets the app's threads and its main looper run for that long, its clock moving with real time. */
    void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the app until the article view shows something new that then stays for two seconds. */
    void waitForPage(String before) throws InterruptedException {
        String last = before;
        int still = 0;
        for (int i = 0; i < 200 && still < 20; i++) {
            run(100);
            String now = articleHtml();
            still = now != null && !now.equals(before) && now.equals(last) ? still + 1 : 0;
            last = now;
        }
    }

    void type(String text) throws InterruptedException {
        android.widget.EditText input = activity.findViewById(R.id.wordInput);
        input.setText(text);
        run(500);
    }

    /** What the word input's suggestion list holds (the drop-down's adapter, or the side list of wide layouts). */
    List<String> suggestions() {
        View input = activity.findViewById(R.id.wordInput);
        android.widget.Adapter adapter = input instanceof android.widget.AutoCompleteTextView
                ? ((android.widget.AutoCompleteTextView) input).getAdapter()
                : ((android.widget.AdapterView<?>) activity.findViewById(R.id.dictionarySuggestions)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Types the prefix and waits (at most ten seconds) for the suggestion list to fill. */
    List<String> suggest(String prefix) throws InterruptedException {
        type(prefix);
        for (int i = 0; i < 50 && suggestions().isEmpty(); i++) {
            run(200);
        }
        return suggestions();
    }

    /** Types the word, presses Search and waits for the article. */
    String lookUp(String word) throws InterruptedException {
        String before = articleHtml();
        type(word);
        activity.findViewById(R.id.searchButton).performClick();
        waitForPage(before);
        return articleHtml();
    }

    /** The page the article view was given, with the HTML its appendHtml scripts were given put in place. */
    String articleHtml() {
        PageEngine engine = Shadow.extract(article);
        if (engine.page == null) return null;
        StringBuilder html = new StringBuilder(engine.page);
        for (String script : engine.scripts) {
            Matcher append = APPEND.matcher(script);
            if (append.find()) {
                String id = "id=\"" + append.group(1) + "\">";
                int at = html.indexOf(id);
                if (at >= 0) {
                    int close = html.indexOf("</div>", at);
                    html.insert(close, new String(Base64.decode(append.group(2), Base64.DEFAULT), StandardCharsets.UTF_8));
                }
            }
        }
        return html.toString();
    }

    private static final Pattern APPEND = Pattern.compile("appendHtml\\(\\s*'([^']*)'\\s*,\\s*'([^']*)'");

    void screenshot(File png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The web view's engine as far as the host must play it: it keeps every page and script the
     * view is given, and when a page has loaded, sends what the page's own script sends then
     * (scripts-base.js: alert('event://DocumentLoaded') on DOMContentLoaded) and tells the view's
     * client that the page has finished.
     */
    @Implements(WebView.class)
    public static class PageEngine extends ShadowWebView {
        String page;
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            page = data;
            scripts.clear();
            WebView view = (WebView) realView;
            view.post(() -> {
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onJsAlert(view, baseUrl, "event://DocumentLoaded", new JsResult(result -> { }));
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(view, baseUrl);
                }
            });
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            scripts.add(script);
        }
    }

    /** The texts of the list in the dialog shown last. */
    static List<String> dialogItems() {
        android.widget.ListAdapter adapter = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Taps the item with that text in the list of the dialog shown last, then lets the app run. */
    void choose(String item) throws InterruptedException {
        android.widget.ListView list = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView();
        int position = dialogItems().indexOf(item);
        if (position < 0) throw new AssertionError(item + " not in " + dialogItems());
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        run(500);
    }

    /** Hands the running activity a new intent, as the system does for an activity already on top. */
    void deliver(Intent intent) throws InterruptedException {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent);
        run(500);
    }

    /** The text of the toast shown last. */
    static String toast() {
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Types the text into the input of the dialog shown last and presses its OK button. */
    void answer(String text) throws InterruptedException {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) Shadow.<org.robolectric.shadows.ShadowAlertDialog>extract(dialog).getView()).setText(text);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(500);
    }
}
