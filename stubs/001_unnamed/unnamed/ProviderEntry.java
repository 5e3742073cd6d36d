// Stands in for one entry of androidx.core's MenuHostHelper provider list.
package unnamed;

public final class ProviderEntry {
    /** A menu provider; onItemSelected() is true when it handled the selected item. */
    public interface Provider {
        boolean onItemSelected();
    }

    public final Provider provider;

    public ProviderEntry(Provider provider) {
        this.provider = provider;
    }
}
