package unnamed;

/**
 * A Hunspell stem request: the language prefix and word in, the stems out (results); doneSignal
 * is set and notified when StemTask has filled results.
 */
public final class StemRequest {
    public final String language;
    public final String word;
    public String[] results = new String[0];
    public final ReflectiveBridge doneSignal = new ReflectiveBridge(new Object(), false);

    public StemRequest(String language, String word) {
        this.language = language;
        this.word = word;
    }

    /** Waits until the stems are there. */
    public void finish() {
        synchronized (this.doneSignal.target) {
            while (!this.doneSignal.initialized) {
                try {
                    this.doneSignal.target.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
