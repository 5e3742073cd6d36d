// Stands in for a small R8-merged library class (ViewModelKey) that BoundedCache only uses as its lock object.
package unnamed;

public final class ViewModelKey {
    public final int kind;

    public ViewModelKey(int kind) {
        this.kind = kind;
    }
}
