/*
 * Mutable pair of a float scale and an int count, both public fields.
 */
package unnamed;

public final class ValuePair
{
    public float scale;
    public int     count;
}
