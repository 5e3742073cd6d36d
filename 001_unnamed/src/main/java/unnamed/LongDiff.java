/*
 * Records that one named field differs between two long values, for the commons-lang diff API.
 * Each side is boxed when getLeft or getRight is called.
 */
package unnamed;

import org.apache.commons.lang3.builder.Diff;

public final class LongDiff extends Diff<Long> {

    public final long left;
    public final long right;

    public LongDiff(String fieldName, long left, long right) {
        super(fieldName);
        this.left = left;
        this.right = right;
    }

    @Override // org.apache.commons.lang3.builder.Diff
    public final Long getLeft() {
        return Long.valueOf(this.left);
    }

    @Override // org.apache.commons.lang3.builder.Diff
    public final Long getRight() {
        return Long.valueOf(this.right);
    }
}
