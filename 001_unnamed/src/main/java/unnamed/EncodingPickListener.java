/*
 * Stores the encoding the user picks from a list into the controller's shared store, and each
 * write holds store.lock and also sets encodingChanged. A pick from the short charset table
 * becomes an EncodingChoice, while index 12 opens a second list of every charset the runtime
 * offers, whose pick goes to a ViewHelper of kind 7.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;

import java.nio.charset.Charset;
import java.util.Vector;

public final class EncodingPickListener implements OnIndexSelectedListener {
	public final DictManController owner;



	public EncodingPickListener(final DictManController owner, final String[] options, final StringPair[] dictionaries) {
		super();
		this.owner = owner;
	}



	public EncodingPickListener(final DictManController owner) {
		super();
		this.owner = owner;
	}



	public void clearPending() {
		synchronized (this.owner.store.lock) {
			this.owner.store.encodingChoice = null;
			this.owner.store.encodingChanged = true;

		}
	}



	@Override
	public void onIndexSelected(final int selected) {
		// An index of -1 means nothing was picked, and it clears the choice the same way
		// clearPending does.
		if (selected != -1) {

			if (selected != 12) {
				final EncodingChoice ep = new EncodingChoice();
				ep.encoding = DictionaryIndexer.charsets[selected].second;
				synchronized (this.owner.store.lock) {
					this.owner.store.encodingChoice = ep;
					this.owner.store.encodingChanged = true;

				}
			} else {
				// UTF-8 is taken out of the sorted charset names and put at index 0, and the other
				// names are copied in after it from index 1.
				final Vector encodings = new Vector(Charset.availableCharsets().keySet());
				encodings.remove("UTF-8");
				final String[] array;
				final String[] choices = array = new String[encodings.size() + 1];
				System.arraycopy(encodings.toArray(new String[0]), 0, array, 1, encodings.size());
				final int n = 0;
				final String encoding = "UTF-8";
				array[n] = encoding;
				final ForaApplication app = this.owner.store.app;
				final DictManActivity activity = this.owner.activity;
				final ViewHelper listener = new ViewHelper(7, this, choices);
				app.getClass();
				ForaApplication.showChoiceList(activity, listener, "All encodings", choices);
			}
		} else {
			synchronized (this.owner.store.lock) {
				this.owner.store.encodingChoice = null;
				this.owner.store.encodingChanged = true;

			}
		}
	}
}
