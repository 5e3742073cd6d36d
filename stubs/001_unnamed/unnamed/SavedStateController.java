// Stands in for the FragmentManager of androidx.fragment's FragmentHostCallback as far as the activity uses it: refresh() notes that the state is no longer saved.
package unnamed;

public final class SavedStateController {
    public boolean stateSaved;
    public boolean stopped;

    public void refresh() {
        stateSaved = false;
        stopped = false;
    }
}
