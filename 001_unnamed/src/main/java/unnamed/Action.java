package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * Main-thread step of an in-page popup lookup: kind 0 when the lookup starts (the page shows its
 * busy mark), kind 1 when it has ended (the mark goes).
 */
public final class Action implements Runnable {
    public final DictEntryHandler owner;
    public final long value;
    public final int kind;

    public Action(DictEntryHandler owner, long value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        ForaDictionary dictionary = ((AlertChromeClient) ((MessageTask) this.owner.context).owner).dictionary;
        if (!dictionary.destroyed) {
            dictionary.definitionsView.runScript(this.kind == 0 ? "showBusy();" : "hideBusy();");
        }
    }
}
