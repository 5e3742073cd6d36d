// Stands in for the fragment attach listener of androidx.fragment's FragmentActivity.HostCallbacks, shrunk to one call without arguments.
package unnamed;

public interface Listener {
    void noop();
}
