/*
 * Wraps an int bit set and tests individual bits.
 */
package com.miroro.fora;

public final class OptionFlags {
    public int flags;

    public OptionFlags(final int flags) {
        this.flags = flags;
    }

    public final boolean hasValidFlags() {
        // True when any of the bits 0x2, 0x4, 0x8, 0x10, 0x20 or 0x40 is set. Flags 0 or 1 give
        // false, while flags 5 gives true through 0x4.
        return (this.flags & 0x2) != 0x0 || this.hasFlag4() || this.hasFlag8() || (this.flags & 0x10) != 0x0 || (this.flags & 0x20) != 0x0 || this.hasFlag64();
    }

    public final boolean hasFlag4() {
        return (this.flags & 0x4) != 0x0;
    }

    public final boolean hasFlag8() {
        return (this.flags & 0x8) != 0x0;
    }

    public final boolean hasFlag64() {
        return (this.flags & 0x40) != 0x0;
    }
}
