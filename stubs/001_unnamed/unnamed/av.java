// Stands in for androidx.collection's ContainerHelpers as the shrunk code names it (av): h marks a deleted slot.
package unnamed;

public final class av {
    public static final Object h = new Object();

    private av() {
    }
}
