/*
 * For kind 0, runs the native stemmer on request.word for each dictionary listed for
 * request.language. It sorts the stems with an EntryComparator keyed on the word, stores them in
 * request.results and wakes the threads waiting on doneSignal.target. Any other kind calls
 * request.finish().
 */
package unnamed;

import android.util.Base64;

import com.ngcomputing.fora.kernel.FDLibrary;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

public final class StemTask implements Runnable {
	public final int kind;
	public final StemRequest request;



	public StemTask(final StemRequest request, final int kind) {
		super();
		this.kind = kind;
		this.request = request;
	}



	@Override
	public final void run() {

		switch (this.kind) {

			case 0 : {
				final StemRequest request = this.request;
				final ArrayList stems = new ArrayList();
				try {
					if (DictionaryStore.STEM_DICTIONARIES.containsKey(request.language)) {
						final ArrayList words = (ArrayList)DictionaryStore.STEM_DICTIONARIES.get(request.language);
						for (final Object word : words) {
							final String dictPath = ExtensionMatcher.normalize((String)word);
							final Pointer pointer = ((DictionaryStore)DictionaryStore.storeHolder.value).nativeLib.stem(DictionaryStore.toNative(dictPath), DictionaryStore.toNative(request.word));
							// The native string is copied into Java before its buffer is freed;
							// the copy is Base64 text of UTF-8 lines, one stem per line.
							final String stemmed = pointer.getString(0L);
							Native.free(Pointer.nativeValue(pointer));
							final String decoded = new String(Base64.decode(stemmed, 0), StandardCharsets.UTF_8);
							Collections.addAll(stems, decoded.isEmpty() ? new String[0] : decoded.split("\n"));
						}
					}
					Collections.sort(stems, new EntryComparator(0, request.word));
				} catch (Exception e) {
					FDLibrary.logError(e, true);
				}
				// Results are set even after an exception, so a waiter gets whatever stems were
				// gathered, possibly none.
				request.results = (String[]) stems.toArray(new String[0]);
				final ReflectiveBridge cb = request.doneSignal;
				// notifyAll requires target's monitor to be held, and setting initialized under
				// that same monitor ties the flag to the wake-up.
				synchronized (cb.target) {
					cb.initialized = true;
					try {
						cb.target.notifyAll();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				break;
			}

			default : {
				this.request.finish();
				break;
			}
		}
	}
}
