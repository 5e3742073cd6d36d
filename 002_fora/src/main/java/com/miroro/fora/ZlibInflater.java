/*
 * Wraps an InflateState. Construction initializes it with a level and window bits, and inflate
 * delegates to it.
 */
package com.miroro.fora;

public final class ZlibInflater extends InflaterBase {
    public ZlibInflater() {
    }

    public ZlibInflater(int zLib2, boolean doZLib) throws DictionaryException {
        this(9, 15, true);
    }

    private ZlibInflater(int level, int windowBits, boolean doZLib) throws DictionaryException {
        this.inflateState = new InflateState(this);
        InflateState state = this.inflateState;
        int initLevel = level;
        int bits = windowBits;
        // The flag negates the window bits before init; a nonzero init result throws
        // DictionaryException carrying the code and errorMessage.
        if (doZLib) {
            bits = -bits;
        }
        int result = state.init(initLevel, bits);
        if (result != 0) {
            throw new DictionaryException(result + ": " + this.errorMessage);
        }
    }

    @Override
    public final int inflate(int i) {
        // Returns -2 when no state was created.
        if (this.inflateState == null) {
            return -2;
        }
        return this.inflateState.inflate(i);
    }
}
