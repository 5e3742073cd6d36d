package unnamed;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

/**
 * Main-thread step of a lookup of the main screen, when it starts (kind 0) and when it has ended
 * (kind 1): the page's busy mark follows the requests still pending.
 */
public final class DispatchAction implements Runnable {
    public final ForaDispatcher owner;
    public final int kind;

    public DispatchAction(ForaDispatcher owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        ForaDictionary dictionary = (ForaDictionary) ((DispatchRunnable) this.owner.target).fourthArg;
        if (!dictionary.destroyed) {
            ForaApplication.updateBusyIndicator(dictionary.app);
        }
    }
}
