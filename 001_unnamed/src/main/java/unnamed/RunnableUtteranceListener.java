/*
 * Bridges text-to-speech progress to a Runnable. The callback runs each time an utterance
 * finishes. Start and error events are ignored, so an utterance that fails never triggers it.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

public final class RunnableUtteranceListener extends UtteranceProgressListener {
    public final Runnable callback;

    public RunnableUtteranceListener(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onDone(String utteranceId) {
        this.callback.run();
    }

    @Override
    public void onError(String utteranceId) { }

    @Override
    public void onStart(String utteranceId) { }
}
