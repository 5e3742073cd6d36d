package unnamed;

import android.content.DialogInterface;

/**
 * Single-choice list (kind 0: the row clicked) and its cancel button (kind 1: nothing chosen).
 * The dialog closes either way.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final OnIndexSelectedListener listener;
    public final int kind;

    public ChoiceClickListener(OnIndexSelectedListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.listener.onIndexSelected(this.kind == 0 ? which : -1);
    }
}
