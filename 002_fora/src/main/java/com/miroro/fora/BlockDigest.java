package com.miroro.fora;

/**
 * A buffered digest with internal state.
 * 
 * <p>A BlockDigest takes data in fixed-length chunks and hands each full
 * chunk to {@link #compressBlock(byte[], int)}. Implementations provide the
 * transformation and the output format.
 */
abstract public class BlockDigest {
  /** Holds as-yet-unhashed data elements */
	private byte[] buffer = new byte[4];
	/** Number of elements in the buffer */
  private int bufferPos = 0;
  /** Total number of elements we've hashed */
  private long byteCount;

	protected BlockDigest(){
	}

/**
 * Append a new datum to the buffer
 * 
 * @param b the datum to append
 * @see #reset()
 */
  private void appendByte(byte b) {
	  // byteCount counts every appended byte, padding included. A full buffer is compressed and
	  // its position resets to zero.
	  buffer[bufferPos++] = b;
	  if (bufferPos == buffer.length) 
		{
		  compressBlock(buffer, 0);
		  bufferPos = 0;
		}
	  byteCount++;
	}

/**
 * Update an array of data for hashing
 * 
 * @param b the data to update the hash with
 * @param off an offset into the data at which to start hashing
 * @param len the number of elements to hash
 * 
 * @see #compressBlock(byte[], int)
 */
  public final void update(byte[] b, int off, int len) {
	  // In case of a resumed update, ensure the work buffer is aligned
	  while (bufferPos != 0 && len > 0) 
	  {
		  // Finish a partly filled buffer first, so that direct compression from the caller's
		  // array begins on a block boundary.
		  appendByte(b[off]);
		  off++;
		  len--;
		}
	  // Process the element segment one block at a time
	  while (len > buffer.length) 
	  {
	    // Whole blocks are compressed straight from the caller's array. byteCount is updated here
	    // because appendByte is bypassed. For example, 9 bytes from an empty buffer give two
	    // direct blocks and one buffered byte.
	    compressBlock(b, off);
	    off += buffer.length;
	    len -= buffer.length;

	    byteCount += buffer.length;
	  }
	  // Append the remaining elements to the ready buffer
	  while (len > 0) 
	  {
	    appendByte(b[off]);
	    off++;
	    len--;
	  }
	}

/**
 * Finish up all hashing operations, including padding operations.
 */
  public final void finish() {
    // The length is taken before padding, so padding is not counted. For example, 3 bytes gives
    // 24.
    long bitLength = byteCount << 3;
    // Append one "1" bit on the end, then fill up the rest of the block with zeros
    appendByte((byte) 0x80);
    // Zero-pad until the buffer wraps, so the length is appended at a block start.
    while (bufferPos != 0) 
    {
    	appendByte((byte) 0x00);
    }

    // Finally, append the length for the data
    appendLength(bitLength);

    // Ask calling subclass for formatted message digest
    emitDigest();
  }

/**
 * Reset the digest to its initial state, discarding any data.
 */
  public void reset() {
    this.byteCount = 0;
    this.bufferPos = 0;
    for(int i=0;i<buffer.length; i++)
    	buffer[i] = 0x00;
  }

/**
 * Main hashing transformation for the message digest. Subclasses implement
 * strategies here.
 * 
 * @param inputWords source data (typically from {@link #buffer})
 * @param offset index
 */
  protected abstract void compressBlock(byte[] inputWords, int offset);

/**
 * Append the bit length for the input data to the block digest, to be
 * performed during the {@link #finish()} operation.
 * 
 * @param bitLength the number of bits appended
 */
  protected abstract void appendLength(long bitLength);

/**
 * Called during the {@link #finish()} operation to output the digest value
 * corresponding to the bytes received.
 */
  protected abstract void emitDigest();

}
