package unnamed;

import android.media.MediaPlayer;

/** When a media file has played to its end, runs the task that releases the player. */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final MessageTask completion;

    public CompletionListener(MessageTask completion) {
        this.completion = completion;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.completion.run();
    }
}
