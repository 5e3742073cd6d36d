/*
 * Base class for accessors that read and write primitive values at a long offset within an object.
 * Subclasses supply the operations. The backing field holds either an Unsafe instance or a storage
 * object chosen by an integer kind.
 */
package unnamed;

import java.util.LinkedHashMap;

import sun.misc.Unsafe;

public abstract class MemoryAccessor
{
    public final Object backing;
    
    /**
     * Kind 2 creates a 768-element short array, and every other kind creates an empty
     * LinkedHashMap, which keeps insertion order.
     */
    public MemoryAccessor(final int kind) {
        switch (kind) {
            case 2: {
                this.backing = new short[768];
                return;
            }
            default: {
                this.backing = new LinkedHashMap();
                return;
            }
        }
    }
    
    public MemoryAccessor(final Unsafe unsafe) {
        this.backing = unsafe;
    }
    
    /**
     * The getters take the offset before the object, while the put methods take the object first.
     */
    public abstract double getDouble(final long p0, final Object p1);
    
    public abstract float getFloat(final long p0, final Object p1);
    
    public abstract void putBoolean(final Object p0, final long p1, final boolean p2);
    
    public abstract void putByte(final Object p0, final long p1, final byte p2);
    
    public abstract void putDouble(final Object p0, final long p1, final double p2);
    
    public abstract void putFloat(final Object p0, final long p1, final float p2);
    
    public abstract boolean getBoolean(final long p0, final Object p1);
}
