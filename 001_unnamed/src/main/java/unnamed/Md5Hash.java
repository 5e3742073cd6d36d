/*
 * Computes MD5 digests and keeps them as positive BigIntegers with a fixed 16-byte form.
 */
package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

import java.math.BigInteger;

/**
 * Represents a 128-bit MD5 hash (with a fixed byte array size of 16).
 */
public final class Md5Hash extends BigInteger {
    public static Md5Hash digest(byte[] data, int size) {
        MD5Digest md5 = new MD5Digest();
        byte[] digest = new byte[16];
        md5.update(data, 0, size);
        md5.doFinal(digest, 0);
        return new Md5Hash(1, digest);
    }

    public Md5Hash(int signum, byte[] magnitude) {
        super(signum, magnitude);
    }

    @Override
    public final byte[] toByteArray() {
        byte[] raw = super.toByteArray(), ret = new byte[16];
        // Pads or trims to 16 bytes. A digest whose first byte has its high bit set gives 17
        // bytes, and the extra leading sign byte is dropped. One that starts with a zero byte
        // gives 15 bytes and is left-padded.
        if (raw.length == 16)
            return raw;
        else if (raw.length < 16)
            System.arraycopy(raw, 0, ret, 16 - raw.length, raw.length);
        else
            System.arraycopy(raw, raw.length - 16, ret, 0, 16);
        return ret;
    }
}
