package unnamed;

import libcore.io.Memory;

/**
 * Holds a single offset constant whose value is always zero.
 */
public abstract class MemoryConstants {
    public static final int ZERO_OFFSET;

    static {
        ZERO_OFFSET = 0;
        // Resolves libcore's Memory class when this class is initialized
        Class<Memory> memoryClass = Memory.class;
    }
}
