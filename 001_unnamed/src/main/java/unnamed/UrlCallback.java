/*
 * Callbacks for a URL prompt: one on dismissal, one to open the URL.
 */
package unnamed;

public interface UrlCallback {
    void onDismiss();
    void openUrl();
}
