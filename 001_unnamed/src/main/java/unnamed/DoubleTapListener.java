package unnamed;

import android.view.View;

import com.miroro.fora.ForaDictionary;

/**
 * Runs the shortcut of a button on a single tap, or its double-tap shortcut when a second tap
 * follows within the timeout. Without double-tap actions the single tap runs at once.
 */
public final class DoubleTapListener implements View.OnClickListener, Runnable {
    public final ForaDictionary dictionary;
    public final int timeout;
    public final String doubleAction;
    public final String singleAction;
    public boolean pending;

    public DoubleTapListener(ForaDictionary dictionary, int timeout, String doubleAction, String singleAction) {
        this.dictionary = dictionary;
        this.timeout = timeout;
        this.doubleAction = doubleAction;
        this.singleAction = singleAction;
    }

    @Override
    public void onClick(View view) {
        ForaDictionary dictionary = this.dictionary;
        if (this.pending) {
            this.pending = false;
            dictionary.app.handler.removeCallbacks(this);
            dictionary.runShortcut(this.doubleAction, true);
            return;
        }
        if (!dictionary.runShortcut(this.doubleAction, false)) {
            dictionary.runShortcut(this.singleAction, true);
            return;
        }
        this.pending = true;
        dictionary.app.postDelayed(this.timeout, this);
    }

    @Override
    public void run() {
        if (this.pending) {
            this.pending = false;
            this.dictionary.runShortcut(this.singleAction, true);
        }
    }
}
