// Stands in for protobuf-lite's GeneratedMessageInfoFactory; DEFAULT is its instance.
package unnamed;

public final class Modules implements Module {
    public static final Modules DEFAULT = new Modules();

    private Modules() {
    }
}
