/*
 * Pushes a captured max and progress into the progress bar of the owner dictionary's speak dialog,
 * and does nothing when the dictionary is destroyed or no dialog exists. Max is set first, so
 * progress is clamped against the new max.
 */
package unnamed;

import com.miroro.fora.ForaDictionary;

public final class ProgressUpdater implements Runnable{
    public final ChoiceListener owner;
    public final int max;
    public final int progress;

    public ProgressUpdater(ChoiceListener owner, int max, int progress) {
        this.owner = owner;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ForaDictionary dictionary = owner.dictionary;
        if (!dictionary.destroyed) {
            ProgressAlertDialog speakDialog = dictionary.speakDialog;
            if (speakDialog != null) {
                speakDialog.progressBar.setMax(max);
                dictionary.speakDialog.progressBar.setProgress(progress);
            }
        }
    }
}
