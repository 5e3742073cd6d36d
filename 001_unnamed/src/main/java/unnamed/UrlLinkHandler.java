/*
 * Opens a fixed URL for a ForaDictionary screen through a chooser, and posts lookup results from
 * ResultListener to the main thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.miroro.fora.ForaDictionary;

public final class UrlLinkHandler implements UrlCallback, ResultListener {
    public final ForaDictionary dictionary;
    public final String url;

    public UrlLinkHandler(final ForaDictionary dict, final String url) {
        this.dictionary = dict;
        this.url = url;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public final void openUrl() {
        final ForaDictionary dict = this.dictionary;
        // A destroyed dictionary skips the launch entirely.
        if (dict.destroyed) return;
        final String url = this.url;
        if (dict.destroyed) return;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // NEW_TASK lets the viewing activity start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dict.startActivity(Intent.createChooser(intent, "Launch URL"));
        }
        catch (Exception err) {
            dict.app.showToast("Failed to launch '"+url+"'", false);
        }

    }

    @Override
    public final void onResult(final String[] strings, final long[] keyIndexes) {
        final ForaDictionary dict = this.dictionary;
        // Wraps the strings and key indexes in a DictionaryTask4 and hands it to the main thread.
        dict.app.postToMain(new DictionaryTask4(this, strings, keyIndexes, 5));
    }

}
