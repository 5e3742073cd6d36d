// Stands in for guava's MoreObjects.ToStringHelper.ValueHolder (R8 merged it with other small holders): one node of the helper's list of values; the first node is an empty head.
package unnamed;

public final class LinkedValue {
    public final int kind;
    public Object value;
    public Object next;

    public LinkedValue(int kind, boolean unused) {
        this.kind = kind;
    }
}
