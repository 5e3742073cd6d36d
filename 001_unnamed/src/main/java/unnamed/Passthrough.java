/*
 * ValueMapper that returns the given MappedValue itself, unchanged.
 */
package unnamed;

public final class Passthrough implements ValueMapper
{
    @Override
    public final MappedValue apply(MappedValue in)
    {
        return in;
    }
}
