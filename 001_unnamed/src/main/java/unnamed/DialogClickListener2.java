/*
 * Handles a dialog button click by action code. Code 0 calls loadProfileDelayed on the task's
 * activity with null. Any other code opens a "Filter list" text input dialog whose answer goes to
 * a MultiWrapper built around this listener. The clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.miroro.fora.DictManActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener
{
	public final DictManTask task;
	public final int action;
	
	public DialogClickListener2(final DictManTask task, final int action) {
		this.action = action;
		this.task = task;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int n) {
		switch (this.action) {
			case 0: {
				DictManActivity.loadProfileDelayed(this.task.activity, null);
				return;
			}
			default: {
				final DictManActivity activity = this.task.activity;
				activity.app.showTextInputDialog(activity, new MultiWrapper(16, this), "Filter list", "Examples: en, eng, english", "", false);
			}
		}
	}
}
