/*
 * Intercepts JavaScript alert() calls from a WebView and posts the message to the main thread
 * through the application's postToMain.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.miroro.fora.ForaDictionary;

public final class AlertChromeClient extends WebChromeClient {
    public final ForaDictionary dictionary;

    public AlertChromeClient(ForaDictionary dictionary) {
        super();
        this.dictionary = dictionary;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        this.dictionary.app.postToMain(new MessageTask(24, this, message));
        // Confirming at once and returning true marks the alert as handled, so no default dialog
        // is shown and the page script resumes.
        result.confirm();
        return true;
    }
}
