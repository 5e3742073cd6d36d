/*
 * WildcardType implementation holding upper and lower bound arrays, with equality and the string
 * form delegated to commons-lang TypeUtils.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.reflect.TypeUtils;

public final class WildcardTypeImpl
        implements WildcardType
{

    public static final Type[] EMPTY_TYPES = new Type[0];

    public final Type[] upperBounds;
    public final Type[] lowerBounds;

    public WildcardTypeImpl(Type[] upper, Type[] lower)
    {
        // A null bound array is replaced by the shared empty array, so the getters and hashCode
        // never see null.
        this.upperBounds = ObjectUtils.defaultIfNull(upper, EMPTY_TYPES);
        this.lowerBounds = ObjectUtils.defaultIfNull(lower, EMPTY_TYPES);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WildcardType)) {
            return false;
        }
        return TypeUtils.c(this, (WildcardType) other);
    }

    @Override
    public final Type[] getLowerBounds()
    {
        // Returns a clone so callers cannot change the stored bounds.
        return lowerBounds.clone();
    }

    @Override
    public final Type[] getUpperBounds()
    {
        return upperBounds.clone();
    }

    @Override
    public final int hashCode()
    {
        // With both arrays empty, each Arrays.hashCode is 1. (1 | 0x4900) << 8 gives 0x490100, and
        // OR 1 gives 0x490101.
        return (Arrays.hashCode(upperBounds) | 0x4900) << 8 | Arrays.hashCode(lowerBounds);
    }

    @Override
    public final String toString()
    {
        return TypeUtils.toString(this);
    }

}
