// Stands in for the back-event input base of androidx.activity's back dispatching: an input that can be switched on and off and is told of back gestures.
package unnamed;

import android.window.BackEvent;

public class BaseDocument {
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // The base input hands the gesture to no one; subclasses that handle back override these.
    public void onBackStarted(BackEvent event) {
    }

    public void onBackProgressed(BackEvent event) {
    }

    public void onBackCompleted() {
    }

    public void onBackCancelled() {
    }
}
