// Stands in for androidx.fragment's FragmentManager.isLoggingEnabled (package-private there).
package unnamed;

import android.util.Log;

public final class FragmentManagerBase {
    private FragmentManagerBase() {
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
