/*
 * Supplies a fragment's dialog and forwards cancel events to an optional listener. A dialog
 * already assigned to the dialog field is returned as is; otherwise an empty AlertDialog is built
 * on the host's activity and kept for later calls.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public class BaseDialogFragmentImpl extends BaseDialogFragment {
	public AlertDialog alertDialog;
	public DialogInterface.OnCancelListener cancelListener;
	public Dialog dialog;
	@Override
	public final Dialog onCreateDialog() {
		if (dialog != null) {
			return dialog;
		}
		// showsDialog is cleared only on this path, never when the preset dialog is returned
		// above.
		showsDialog = false;
		if (alertDialog == null) {
			ActivityDelegate activityDelegate = host;
			AppCompatActivity activity = activityDelegate == null ? null : activityDelegate.context;
			// With no host, or a host without an activity, Checks.notNull receives null here.
			Checks.notNull(activity);
			alertDialog = new AlertDialog.Builder(activity).create();
		}
		return alertDialog;
	}
	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		DialogInterface.OnCancelListener current = cancelListener;
		if (current != null) {
			current.onCancel(dialogInterface);
		}
	}
}
