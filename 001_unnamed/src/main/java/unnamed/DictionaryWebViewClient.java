/*
 * WebView client for the dictionary's definitions view. When a page finishes loading, it marks the
 * current ResultPage as enabled, if there is one. Every link click is intercepted, and instead of
 * navigating, the user is asked to confirm launching the URL, with UrlLinkHandler acting on that
 * choice.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

public final class DictionaryWebViewClient extends WebViewClient
{
    public final ForaDictionary dictionary;

    public DictionaryWebViewClient(final ForaDictionary dictionary)
    {
        super();
        this.dictionary = dictionary;
    }

    @Override
    public final void onPageFinished(WebView web, String url)
    {
        ResultPage page = this.dictionary.definitionsView.getContent();

        if (page != null)
        {
            page.enabled = true;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView web, WebResourceRequest request)
    {
        String url = request.getUrl().toString();

        // A link equal to "#", or any click after the dictionary is destroyed, is ignored without
        // a dialog.
        if (!this.dictionary.destroyed && !url.equals("#"))
        {
            ForaDictionary dictionary = this.dictionary;
            UrlLinkHandler callback = new UrlLinkHandler(dictionary, url);
            final String text = url.concat("\n\nLaunch this URL?");
            ForaApplication.showConfirmDialog(dictionary, callback, null, text);
        }

        // Returning true in every case stops the WebView from loading the URL itself.
        return true;
    }
}
