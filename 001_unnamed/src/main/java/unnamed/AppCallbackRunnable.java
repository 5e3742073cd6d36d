/*
 * A deferred call that opens a headword in the application: running it passes the stored message
 * to ForaApplication.openHeadword. Mode 0 and every other mode make the same call, so mode does
 * not change the outcome.
 */
package unnamed;

import com.miroro.fora.ForaApplication;

public final class AppCallbackRunnable implements Runnable {
    final public ForaApplication app;
    final public String message;
    final public int mode;

    public AppCallbackRunnable(ForaApplication app, String message, int mode) {
        this.mode = mode;
        this.app = app;
        this.message = message;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                this.app.openHeadword(this.message);
                break;
            }
            default: {
                this.app.openHeadword(this.message);
                break;
            }
        }
    }
}
