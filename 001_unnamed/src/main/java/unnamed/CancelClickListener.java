package unnamed;

import android.content.DialogInterface;

/**
 * Close/Cancel/OK/Stop button that only closes its dialog; what follows is up to the dialog's
 * dismiss listener. Built with a listener, it also reports "nothing chosen" (-1) to it.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OnIndexSelectedListener listener;

    public CancelClickListener(int kind) {
        this.kind = kind;
        this.listener = null;
    }

    public CancelClickListener(OnIndexSelectedListener listener) {
        this.kind = -1;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.listener != null) {
            this.listener.onIndexSelected(-1);
        }
    }
}
