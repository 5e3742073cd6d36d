// Stand-in for the stream base of the JZlib copy that ZlibInflater was made from (JZlib's ZStream,
// under the names ZlibInflater and DictZipCompressor use). It holds the buffers and counters of one
// deflate stream; InflateState does the work.
package com.miroro.fora;

public abstract class InflaterBase {
    public byte[] input;
    public int inputOffset;
    public int inputLength;
    public byte[] output;
    public int outputOffset;
    public int outputRemaining;
    public String errorMessage;
    InflateState inflateState;

    public abstract int inflate(int flush);
}
