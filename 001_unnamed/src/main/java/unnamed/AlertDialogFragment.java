/*
 * Dialog fragment that returns customDialog when one is set. Otherwise it returns a plain
 * AlertDialog built from the host activity. Cancel events are passed on to cancelListener when one
 * is set.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment  {

    public Dialog customDialog;

    public AlertDialog defaultDialog;
    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialogFragment() {}

    public AlertDialogFragment(int i) {}

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener temp = this.cancelListener;
        if (temp != null) {
            temp.onCancel(dialog);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.customDialog;
        if (dialog == null) {
            // On this fallback path the AlertDialog is built only on the first call and reused
            // after that. getActivity() must be non-null here, which Preconditions checks.
            setShowsDialog(false);
            if (defaultDialog == null) {
                Activity activity = getActivity();
                Preconditions.checkNotNull(activity);
                defaultDialog = new AlertDialog.Builder(activity).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }
}
