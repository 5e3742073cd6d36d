/*
 * A commons-lang Diff for one float field: the two values are kept as primitives and boxed with
 * Float.valueOf each time getLeft or getRight is called.
 */
package unnamed;

import org.apache.commons.lang3.builder.Diff;

public final class FloatDiff extends Diff {
    public final float left;
    public final float right;

    public FloatDiff(String fieldName, float left, float right) {
        super(fieldName);
        this.left = left;
        this.right = right;
    }

    @Override  // org.apache.commons.lang3.builder.Diff
    public final Object getLeft() {
        return Float.valueOf(this.left);
    }

    @Override  // org.apache.commons.lang3.builder.Diff
    public final Object getRight() {
        return Float.valueOf(this.right);
    }
}
