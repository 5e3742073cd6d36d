/*
 * Upgrades one stored dictionary: it looks up the entry by id and, when it is a LocalDictionary
 * with an index file, starts a DictionaryUpgrade for that file through SharedLock.runTask under
 * the name "Dictionary Upgrader". A non-local entry and a missing index file both show "Invalid
 * dictionary" instead.
 */
package unnamed;

import java.io.File;

public final class DictUpgradeTask implements Runnable {

	public final int mode;
	public final DictionaryStore host;
	public final long id;
	public final MultiWrapper callback;

	public DictUpgradeTask(DictionaryStore host, long id, MultiWrapper callback, int mode) {
		this.mode = mode;
		this.host = host;
		this.id = id;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		MultiWrapper callback = this.callback;
		long id = this.id;
		DictionaryStore store = this.host;


		// The two branches differ only in the flag given to DictionaryUpgrade: false for mode 0
		// and true for any other mode.
		if (mode == 0) {
			DictionaryEntry entry = store.findEntry(id);
			if (entry instanceof LocalDictionary) {
				LocalDictionary localEntry = (LocalDictionary) entry;
				File file = localEntry.getIndexFile();
				if (file != null) {
					SharedLock.runTask(new DictionaryUpgrade(callback, file, false), "Dictionary Upgrader");
				} else {
					store.showMessage("Invalid dictionary");
				}
			} else {
				store.showMessage("Invalid dictionary");
			}

		} else {
			DictionaryEntry entry = store.findEntry(id);
			if (entry instanceof LocalDictionary) {
				LocalDictionary localEntry = (LocalDictionary) entry;
				File file = localEntry.getIndexFile();
				if (file != null) {
					SharedLock.runTask(new DictionaryUpgrade(callback, file, true), "Dictionary Upgrader");
				} else {
					store.showMessage("Invalid dictionary");
				}
			} else {
				store.showMessage("Invalid dictionary");
			}
		}

	}

}
