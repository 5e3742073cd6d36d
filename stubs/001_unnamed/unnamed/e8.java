// Stands in for datatransport-cct's CCTDestination (shrunk to e8); e is the destination of Google's log backend.
package unnamed;

public final class e8 {
    public static final e8 e = new e8("cct");

    public final String name;

    private e8(String name) {
        this.name = name;
    }
}
