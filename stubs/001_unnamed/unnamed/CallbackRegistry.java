// Stands in for the copied back-callback registry of androidx.activity: its registrations, dispatch state, current entry, owner and main-thread dispatcher.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class CallbackRegistry {
    // 0 while idle; dispatchDestroy sets -1
    public int state;
    public RegistryEntry current;
    public BaseDocument owner;
    public final Handler dispatcher = new Handler(Looper.getMainLooper());
    private final ArrayList<RegistryEntry> entries = new ArrayList<>();

    public void register(FragmentHost host, BaseDocument document, int priority) {
        entries.add(new RegistryEntry(document, priority));
    }

    // The latest enabled registration of the priority; -1 matches any priority.
    public RegistryEntry findEntry(int priority) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            RegistryEntry entry = entries.get(i);
            if ((priority == -1 || entry.priority == priority) && entry.callback.enabled) {
                return entry;
            }
        }
        return null;
    }
}
