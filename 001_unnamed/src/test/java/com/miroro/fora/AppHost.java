package com.miroro.fora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;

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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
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

        /** What the view asked of the engine's find and paging: "findAll:text", "findNext:true", "pageUp", "pageDown". */
        final List<String> requests = new ArrayList<>();

        /** Finds the text in the page (its text outside tags) and answers the number of matches. */
        @Implementation
        protected int findAll(String find) {
            requests.add("findAll:" + find);
            StringBuilder shown = new StringBuilder(String.valueOf(page));
            for (String script : scripts) {
                Matcher append = APPEND.matcher(script);
                if (append.find()) {
                    shown.append(new String(Base64.decode(append.group(2), Base64.DEFAULT), StandardCharsets.UTF_8));
                }
            }
            String text = shown.toString().replaceAll("(?s)<(script|style)[^>]*>.*?</\\1>|<[^>]*>", "");
            int count = 0;
            for (int at = find.isEmpty() ? -1 : text.indexOf(find); at >= 0; at = text.indexOf(find, at + 1)) {
                count++;
            }
            return count;
        }

        @Implementation
        protected void findNext(boolean forward) {
            requests.add("findNext:" + forward);
        }

        @Implementation
        protected boolean pageUp(boolean top) {
            requests.add("pageUp");
            return true;
        }

        @Implementation
        protected boolean pageDown(boolean bottom) {
            requests.add("pageDown");
            return true;
        }
    }

    /** Sends a message as the page's own scripts do (alert(message), handed by the engine to the view's chrome client). */
    void alert(String message) throws InterruptedException {
        PageEngine engine = Shadow.extract(article);
        engine.getWebChromeClient().onJsAlert(article, null, message, new JsResult(result -> { }));
        run(300);
    }

    /** The scripts the article view was given since its page loaded, the Base64 HTML they carry decoded. */
    List<String> scripts() {
        PageEngine engine = Shadow.extract(article);
        List<String> decoded = new ArrayList<>();
        for (String script : engine.scripts) {
            Matcher payload = PAYLOAD.matcher(script);
            StringBuffer text = new StringBuffer();
            while (payload.find()) {
                String html = new String(Base64.decode(payload.group(2), Base64.DEFAULT), StandardCharsets.UTF_8);
                payload.appendReplacement(text, Matcher.quoteReplacement(payload.group(1) + "'" + html + "'"));
            }
            payload.appendTail(text);
            decoded.add(text.toString());
        }
        return decoded;
    }

    private static final Pattern PAYLOAD = Pattern.compile("(decode64\\(|setPopupContents\\(|appendHtml\\(\\s*'[^']*'\\s*,\\s*)'([^']*)'");

    /** Saves settings in the app's storage (.fora/settings.properties, XML) as an earlier run of the app would have; call before start. */
    static void settings(String... keysAndValues) throws Exception {
        java.util.Properties settings = new java.util.Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            settings.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        settings.setProperty("SaveTime", String.valueOf(System.currentTimeMillis()));
        Path file = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files")
                .resolve("Android/data/com.miroro.fora/.fora/settings.properties");
        Files.createDirectories(file.getParent());
        try (java.io.OutputStream out = Files.newOutputStream(file)) {
            settings.storeToXML(out, null, "UTF-8");
        }
    }

    /** The dialog shown last. */
    static android.app.AlertDialog dialog() {
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The items of the list of the dialog shown last, as its list shows them. */
    static List<String> dialogItems() {
        android.widget.ListAdapter adapter = dialog().getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Taps the item of the list of the dialog shown last, then lets the app run. */
    void clickItem(int index) throws InterruptedException {
        android.widget.ListView list = dialog().getListView();
        list.performItemClick(null, index, list.getItemIdAtPosition(index));
        run(500);
    }

    /** Creates and starts the service that the app asked Android to start last, as Android does. */
    static org.robolectric.android.controller.ServiceController<?> startedService() throws Exception {
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Presses the Menu key on the main screen and picks the item of the app's menu shown. */
    void menu(String item) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        run(200);
        choose(item);
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last, then lets the app run. */
    void press(int button) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        run(500);
    }

    /** Starts, as Android does, the activity the given one has asked for last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + ", but " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the options menu of the activity as Android does (prepared afresh) and picks the item of that title. */
    static void optionsMenu(Activity screen, String title) throws InterruptedException {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Starts the activity the app last asked the system for, as the system would: the intent goes to
     * this (single task) activity when it names its class, else a new activity of that class starts;
 * then it waits for the main screen's page.
     */
    AppHost startedActivity() throws Exception {
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppHost host = this;
        if (intent.getComponent().getClassName().equals(activity.getClass().getName())) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent);
        } else {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            host = new AppHost(Robolectric.buildActivity(type, intent).setup().get());
        }
        if (host.article != null) {
            host.waitForPage(null);
        } else {
            host.run(500);
        }
        return host;
    }

    /** Taps the button twice in quick succession. */
    void doubleTap(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        activity.findViewById(id).performClick();
        run(500);
    }

    /** Presses and releases the key. */
    void key(int keyCode) throws InterruptedException {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        run(500);
    }

    /** Taps the item with that text in the list of the dialog shown last, then lets the app run. */
    void choose(String item) throws InterruptedException {
        run(200);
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

    /**
     * Test code's way to make the app paid: its billing client's purchases listener hears of a
     * purchase of the premium edition, as Play Billing would report one after the user paid.
     */
    void storeAnswersPaid() throws Exception {
        unnamed.BillingQueryHandler purchases = (unnamed.BillingQueryHandler) ((ForaApplication) activity.getApplication()).billingClient.coordinator.resourceKey;
        purchases.handlePurchases(unnamed.BillingResults.OK, java.util.Arrays.asList(
                new com.android.billingclient.api.Purchase("{\"productId\":\"fora_dictionary_premium_edition\",\"purchaseState\":0}")));
        run(500);
    }
}
