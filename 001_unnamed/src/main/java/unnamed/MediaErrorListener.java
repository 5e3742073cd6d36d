/*
 * On any playback error, runs the dispatcher task and then the completion task, and returns true
 * so the player treats the error as handled and skips its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final ForaTask dispatcher;
	public final MessageTask completion;

	public MediaErrorListener(ForaTask dispatcher, MessageTask completion){
		this.dispatcher = dispatcher;
		this.completion = completion;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		this.dispatcher.run();
		this.completion.run();
		return true;
	}

}
