// Stands in for a shrunk library singleton (ct.c) that kind-24 TaggedHolders share in their second slot.
package unnamed;

public final class ct {
    public static final ct c = new ct();

    private ct() {
    }
}
