// Stands in for androidx.fragment's Fragment as the copied fragment store reads it: who, added, retainInstance and the child manager's store.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ListenerTarget {
    /** The child fragment manager, reduced to its fragment store. */
    public static final class ChildManager {
        public final FragmentHost fragmentStore = new FragmentHost(new HashMap<>(), new ArrayList<>(), null, new RetainedFragmentStore());
    }

    public String who = UUID.randomUUID().toString();
    public boolean added;
    public boolean retainInstance;
    public final ChildManager childFragmentManager = new ChildManager();
}
