package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * An alert dialog with a message and a horizontal progress bar below it.
 */
public final class ProgressAlertDialog extends AlertDialog {
    public final ProgressBar progressBar;

    public ProgressAlertDialog(Context context) {
        super(context);
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int pad = Math.round(16.0F * context.getResources().getDisplayMetrics().density);
        this.setView(this.progressBar, pad, pad, pad, pad);
    }
}
