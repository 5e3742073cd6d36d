/*
 * Click handler that scrolls the main screen's list of definitions to a position fixed when the
 * button was made.
 */
package unnamed;

import android.view.View;

/** A sidebar button: scrolls the definitions page to the article at position. */
public final class PageClickListener implements View.OnClickListener {
    public final MessageTask task;
    public final int position;

    public PageClickListener(MessageTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        com.miroro.fora.ForaDictionary dictionary = ((AlertChromeClient) this.task.owner).dictionary;
        // A click can still arrive after the screen is destroyed, so it does nothing then.
        if (!dictionary.destroyed) {
            // Lands eight rows above the target, clamped at zero: position 20 goes to 12 and
            // position 3 goes to 0.
            dictionary.definitionsView.scrollToPosition(Math.max(0, this.position - 8));
        }
    }
}
