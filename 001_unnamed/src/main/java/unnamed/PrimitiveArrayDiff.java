/*
 * Diff between two array values whose element type is given by kind. getLeft and getRight box
 * primitive arrays with ArrayUtils.toObject so that both sides come back as Object arrays. Kind 4
 * returns the value unchanged, and kind 5 casts it to Object[].
 */
package unnamed;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.Diff;

public final class PrimitiveArrayDiff extends Diff {
    /**
     * Element type code: 0 float, 1 int, 2 long, 3 short, 4 unchanged, 5 Object[], 6 boolean, 7
     * byte, 8 char, and any other value double. It must match the real array type, or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final Object left;
    public final Object right;

    @Override
    public final Object getLeft() {
        Object left = this.left;
        switch (this.kind) {
            case 0:
                // Boxing keeps the contents. For example, kind 1 turns int[]{1, 2} into
                // Integer[]{1, 2}, and a null array comes back as null.
                return ArrayUtils.toObject((float[])left);
            case 1:
                return ArrayUtils.toObject((int[])left);
            case 2:
                return ArrayUtils.toObject((long[])left);
            case 3:
                return ArrayUtils.toObject((short[])left);
            case 4:
                return left;
            case 5:
                return (Object[])left;
            case 6:
                return ArrayUtils.toObject((boolean[])left);
            case 7:
                return ArrayUtils.toObject((byte[])left);
            case 8:
                return ArrayUtils.toObject((char[])left);
            default:
                return ArrayUtils.toObject((double[])left);
        }
    }

    @Override
    public final Object getRight() {
        Object right = this.right;
        switch (this.kind) {
            case 0:
                return ArrayUtils.toObject((float[])right);
            case 1:
                return ArrayUtils.toObject((int[])right);
            case 2:
                return ArrayUtils.toObject((long[])right);
            case 3:
                return ArrayUtils.toObject((short[])right);
            case 4:
                return right;
            case 5:
                return (Object[])right;
            case 6:
                return ArrayUtils.toObject((boolean[])right);
            case 7:
                return ArrayUtils.toObject((byte[])right);
            case 8:
                return ArrayUtils.toObject((char[])right);
            default:
                return ArrayUtils.toObject((double[])right);
        }
    }

    public PrimitiveArrayDiff(String fieldName, Object lhs, Object rhs, int kind) {
        super(fieldName);
        this.kind = kind;
        this.left = lhs;
        // Left and right are stored as given and boxed again on each getter call, so later changes
        // to the arrays show up in the getters.
        this.right = rhs;
    }
}
