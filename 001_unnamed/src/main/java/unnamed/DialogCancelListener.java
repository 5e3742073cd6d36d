/*
 * Handles dialog cancellation for several owners in one class: kind selects the behaviour, and
 * target is cast to the type that kind expects, so a mismatched pair throws ClassCastException on
 * cancel.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

	public final int kind;
	public final Object target;

	public DialogCancelListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCancel(DialogInterface p0) {
		int kind = this.kind;
		Object target = this.target;

		switch(kind) {
		case 0:
			DialogFragment frag = (DialogFragment) target;
			Dialog dialog = frag.getDialog();
			if (dialog != null) {
				frag.onCancel(dialog);
			}
			return;
		case 1:
			// The application comes from the runnable's fourthArg, and its pending runnable runs
			// once and is then cleared.
			ForaApplication app = (ForaApplication) ((DispatchRunnable) target).fourthArg;

			Runnable pending = app.pendingRunnable;
			if (pending != null) {
				pending.run();
				app.pendingRunnable = null;
			}
			return;
		case 2:
			p0.dismiss();
			((UrlCallback) target).onDismiss();
			return;
		case 3:
			ForaDictionary fora = (ForaDictionary) target;
			// Separate try blocks let the speak dialog still be dismissed when the search request
			// throws, though a request that throws stays set.
			try {
				IdRunnable searchReq = fora.searchRequest;
				if (searchReq != null) {
					searchReq.run();
					fora.searchRequest = null;
				}
			} catch (Exception e) {
			}
			try {
				Dialog speakDialog = fora.speakDialog;
				if (speakDialog != null) {
					speakDialog.dismiss();
					fora.speakDialog = null;
				}
			} catch(Exception d) {
			}

			return;
		default:
			((ListenerHolder) target).listener.cancelListener.onCancel(null);
		}
	}

}
