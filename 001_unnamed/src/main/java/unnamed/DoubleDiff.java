/*
 * Records two differing double values of a named field as a commons-lang3 Diff; getLeft and
 * getRight return them boxed as Double.
 */
package unnamed;

import org.apache.commons.lang3.builder.Diff;

public final class DoubleDiff extends Diff
{
    public final double left, right;

    public DoubleDiff(final String fieldName, final double left, final double right)
    {
        super(fieldName);
        this.left = left;
        this.right = right;
    }

    @Override
    public Object getLeft()
    {
        return left;
    }

    @Override
    public Object getRight()
    {
        return right;
    }
}
