/*
 * Computes an MD5 digest with MD5Digest and holds it as a non-negative BigInteger whose
 * toByteArray always returns 16 bytes.
 */
package com.miroro.fora;

import java.math.BigInteger;

public final class HashDigest extends BigInteger
{
  private HashDigest(byte[] digest) {
    // Signum 1 reads the bytes as an unsigned magnitude, so a first byte of 0x80 or more does not
    // make the number negative.
    super(1, digest);
  }
  
  // always returns exactly 16 bytes, left-padded with zeros or truncated from the left
  public final byte[] toByteArray() {
    // A digest starting with 0x80 gives 17 bytes here because of BigInteger's sign byte, and the
    // left cut restores 16; one starting with 0x00 gives 15, and padding restores 16.
    byte[] bytes = super.toByteArray();
    if (bytes.length == 16) {
      return bytes;
    }
    byte[] padded = new byte[16];int i = 0; for (int j = padded.length; i < j; i++) padded[i] = 0;
    if (bytes.length < 16) {
      System.arraycopy(bytes, 0, padded, 16 - bytes.length, bytes.length);
    } else {
      System.arraycopy(bytes, bytes.length - 16, padded, 0, 16);
    }
    return padded;
  }
  
  public static HashDigest hash(byte[] data, int offset, int length)
  {
    byte[] digest = new byte[16];
    MD5Digest md5; (md5 = new MD5Digest()).update(data, offset, length);
    md5.finish();
    // After finish, the four state words fill 4-byte slots at offsets 0, 4, 8 and 12 in the order
    // A, B, C, D.
    MD5Digest.writeIntLE(md5.stateA, digest, 0);
    MD5Digest.writeIntLE(md5.stateB, digest, 4);
    MD5Digest.writeIntLE(md5.stateC, digest, 8);
    MD5Digest.writeIntLE(md5.stateD, digest, 12);
    md5.reset();
    return new HashDigest(digest);
  }
}
