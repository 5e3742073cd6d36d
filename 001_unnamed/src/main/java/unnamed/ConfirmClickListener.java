/*
 * Sends a confirmation dialog's button press to its UrlCallback: Yes opens the URL and No
 * dismisses it.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Yes (kind 1) and No (kind 0) buttons of a confirmation dialog.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final UrlCallback callback;
    public final int kind;

    public ConfirmClickListener(UrlCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the callback runs, whichever button was pressed.
        dialog.dismiss();
        // Only kind 1 opens the URL; any other kind counts as No.
        if (this.kind == 1) {
            this.callback.openUrl();
        } else {
            this.callback.onDismiss();
        }
    }
}
