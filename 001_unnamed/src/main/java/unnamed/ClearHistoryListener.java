/*
 * Answers a dialog click by opening a second confirmation dialog, titled "Delete All History?", on
 * the dictionary's app, with a ForaDispatcher built from code 4 and this listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.miroro.fora.ForaDictionary;

public final class ClearHistoryListener implements DialogInterface.OnClickListener {
	public final ForaDictionary dictionary;
	public final int position;

	public ClearHistoryListener(ForaDictionary dict, int item) {

		dictionary = dict;
		position = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ForaDictionary dict = dictionary;
		dict.app.showConfirmDialog(dict, new ForaDispatcher(4, this), null, "Delete All History?");
	}

}
