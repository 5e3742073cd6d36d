// Stands in for androidx.fragment's FragmentManagerViewModel: the retained fragments by their who.
package unnamed;

import java.util.HashMap;

public final class RetainedFragmentStore {
    public final HashMap<String, ListenerTarget> retained = new HashMap<>();

    public void removeRetainedFragment(ListenerTarget fragment) {
        retained.remove(fragment.who);
    }
}
