// Stand-in for the deflate state of the JZlib copy that ZlibInflater was made from (JZlib's Deflate,
// whose methods the real library keeps to its own package). It hands the work to JZlib's public
// Deflater and copies the buffers and counters of its InflaterBase in and out.
package com.miroro.fora;

import com.jcraft.jzlib.Deflater;

final class InflateState {
    private final InflaterBase owner;
    private final Deflater deflater = new Deflater();

    InflateState(InflaterBase owner) {
        this.owner = owner;
    }

    // Negative window bits give raw deflate data without a zlib header.
    int init(int level, int bits) {
        int result = deflater.init(level, bits);
        owner.errorMessage = deflater.msg;
        return result;
    }

    int inflate(int flush) {
        deflater.next_in = owner.input;
        deflater.next_in_index = owner.inputOffset;
        deflater.avail_in = owner.inputLength;
        deflater.next_out = owner.output;
        deflater.next_out_index = owner.outputOffset;
        deflater.avail_out = owner.outputRemaining;
        int result = deflater.deflate(flush);
        owner.inputOffset = deflater.next_in_index;
        owner.inputLength = deflater.avail_in;
        owner.outputOffset = deflater.next_out_index;
        owner.outputRemaining = deflater.avail_out;
        owner.errorMessage = deflater.msg;
        return result;
    }
}
