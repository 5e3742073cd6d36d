package unnamed;

import android.speech.tts.TextToSpeech;

/**
 * Handle returned for a started utterance; running it stops the speech.
 */
public final class BoundRunnable implements Runnable {
    public final ReflectiveBridge bridge;
    public final int kind;

    public BoundRunnable(ReflectiveBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ((TextToSpeech) this.bridge.target).stop();
        } catch (Throwable t) {
            System.err.println(t);
        }
    }
}
