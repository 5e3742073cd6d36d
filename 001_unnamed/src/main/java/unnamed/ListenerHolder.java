package unnamed;

import com.miroro.fora.ForaDictionary;

/**
 * Kind 0 opens the progress dialog of a full-text search session; cancelling or closing it stops
 * the search through the session's cancel listener.
 */
public final class ListenerHolder implements Runnable {
    public final ChoiceListener listener;
    public final int kind;

    public ListenerHolder(ChoiceListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        ForaDictionary dictionary = this.listener.dictionary;
        if (dictionary.destroyed) {
            return;
        }
        ProgressAlertDialog dialog = new ProgressAlertDialog(dictionary);
        dialog.setCancelable(true);
        dialog.setMessage("Full-text search: '" + this.listener.query + "'");
        dialog.setButton(-1, "Stop", new DialogClickHandler(6, this));
        dialog.setOnCancelListener(new DialogCancelListener(4, this));
        dialog.setOnDismissListener(new DismissListener(5, this));
        dialog.setOwnerActivity(dictionary);
        dictionary.speakDialog = dialog;
        dialog.show();
    }
}
