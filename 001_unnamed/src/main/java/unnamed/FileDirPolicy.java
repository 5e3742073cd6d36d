package unnamed;

import java.util.ArrayList;

/**
 * The StarDict splitter: its file chooser filter (.idx and .idx.gz) and the ids of the running
 * splits; removing an id stops its split.
 */
public final class FileDirPolicy {
    public static final FileKindFilter INSTANCE = new FileKindFilter(13);
    public static final FileKindFilter defaultFilter = INSTANCE;

    public static final Object lock = new Object();
    public static final ArrayList<Long> activeIds = new ArrayList<>();

    private FileDirPolicy() {
    }

    public static boolean isActive(long id) {
        synchronized (lock) {
            return activeIds.contains(id);
        }
    }
}
