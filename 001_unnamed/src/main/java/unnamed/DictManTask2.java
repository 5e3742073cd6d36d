/*
 * Acts on the dictionary manager activity reached through holder.owner.owner: kind 0 passes a new
 * TaskRunner built with code 15 and this task to the application's postToMain, and any other kind
 * calls showHunspellDictionaries directly.
 */
package unnamed;

import com.miroro.fora.DictManActivity;

public final class DictManTask2 implements Runnable {
	public final int kind;
	public final ViewHelper holder;



	public DictManTask2(final ViewHelper holder, final int kind) {
		super();
		this.kind = kind;
		this.holder = holder;
	}



	@Override
	public final void run() {
		switch (this.kind) {

			case 0: {
				final DictManActivity activity = (DictManActivity)((ViewHelper)this.holder.owner).owner;
				activity.app.postToMain(new TaskRunner(15, this));
				break;
			}

			default: {
				final DictManActivity activity = (DictManActivity)((ViewHelper)this.holder.owner).owner;
				activity.showHunspellDictionaries();
				break;
			}
		}
	}
}
