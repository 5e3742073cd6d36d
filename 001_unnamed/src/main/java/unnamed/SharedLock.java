package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The dictionary upgrades (ext and text indexes): the ids of the running ones, a removed id
 * cancels its upgrade; and the helpers they use.
 */
public final class SharedLock {
    public static final Object lock = new Object();
    public static final ArrayList<Long> active = new ArrayList<>();

    private SharedLock() {
    }

    public static boolean isCancelled(long id) {
        synchronized (lock) {
            return !active.contains(id);
        }
    }

    /** A value of the dictionary's fdblite.properties in dir, or "" when it is not there. */
    public static String readProperty(File dir, String key) {
        Properties p = FileUtils.readProperties(new File(dir, "fdblite.properties"));
        String value = p != null ? p.getProperty(key) : null;
        return value != null ? value : "";
    }

    public static void runTask(Runnable task, String name) {
        new Thread(task, name).start();
    }
}
