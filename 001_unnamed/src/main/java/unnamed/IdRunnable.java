package unnamed;

/**
 * Cancels a running job by taking its id out of the registry the job checks: 0 and 1 the
 * dictzip writers, 2 the store's pending searches, 3 the ZIP indexer, 4 the dictionary upgrade,
 * 5 the StarDict splitter, 6 the XML splitter.
 */
public final class IdRunnable implements Runnable {
    public final int kind;
    public final long id;

    public IdRunnable(int kind, long id) {
        this.kind = kind;
        this.id = id;
    }

    @Override
    public void run() {
        Long key = Long.valueOf(this.id);
        switch (this.kind) {
            case 0:
            case 1:
                synchronized (DictionaryDataWriter.LOCK) {
                    DictionaryDataWriter.activeOffsets.remove(key);
                }
                return;
            case 2:
                synchronized (DictionaryStore.pendingLock) {
                    DictionaryStore.pendingIds.remove(key);
                }
                return;
            case 3:
                synchronized (ZipIndex.runningLock) {
                    ZipIndex.cancelLock.remove(key);
                }
                return;
            case 4:
                synchronized (SharedLock.lock) {
                    SharedLock.active.remove(key);
                }
                return;
            case 5:
                synchronized (FileDirPolicy.lock) {
                    FileDirPolicy.activeIds.remove(key);
                }
                return;
            default:
                synchronized (StreamUtils.LOCK) {
                    StreamUtils.ACTIVE_IDS.remove(key);
                }
                return;
        }
    }
}
