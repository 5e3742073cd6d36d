/*
 * Runs one of two actions against the activity held by a DictManRunnable. Kind 0 bumps the
 * activity's splitMode counter and posts a kind-2 DictManRunnable to the main thread. Any other
 * kind shows an "Export Collection" message built from the current splitMode.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

public final class ActionRunnable implements Runnable {

	public final int kind;

	public final DictManRunnable holder;

	public ActionRunnable(DictManRunnable holder, int kind) {
		this.kind = kind;
		this.holder = holder;
	}

	@Override
	public final void run () {
		switch (kind) {
			case 0:
				{
					holder.activity.splitMode++;
					holder.activity.app.postToMain(
							new DictManRunnable(holder.activity, 2));
					return;
				}
			default:
				{
					ForaApplication app = holder.activity.app;
					String msg = DictManActivity.buildResultMessage(holder.activity.splitMode, true);
					app.showMessage(holder.activity, null, "Export Collection", msg);
					return;
				}
		}
	}
}
