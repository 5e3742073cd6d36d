/*
 * Computes a running CRC-32 over bytes written to it and exposes the value through the
 * RandomBuffer methods: seek loads a checksum, position reads it as unsigned, and flush zeroes it.
 */
package com.miroro.fora;

final class Crc32 implements RandomBuffer, Cloneable
{
    private int crc = 0;

	public final void write(byte[] buf, int ofs, int len)
    {
        // The register is inverted on entry and on exit, so successive write calls chain into one
        // checksum; for example, writing "123456789" starting from 0 gives 0xCBF43926.
        int c = ~crc;

        while (--len >= 0)
        {
            c = table[(c ^ buf[ofs++]) & 0xff] ^ (c >>> 8);
        }

        crc = ~c;
    }

    public final void flush()
    {
        crc = 0;
    }

    public final void seek(long position)
    {
        // Loading a saved value lets the next write continue that checksum.
        crc = (int)position;
    }

    public final long position()
    {
        // Masking yields the unsigned 32-bit value, so a CRC with its top bit set does not come
        // out negative.
        return crc & 0xffffffffL;
    }

    /* Static data */

    private static int[] table = null;

    static
    {
        // Builds the usual table for the reflected CRC-32 polynomial, with one entry per byte
        // value.
        table = new int[256];

        for (int i = 0; i < 256; i++)
        {
            int c = i;

            for (int k = 8; --k >= 0;)
            {
                if ((c & 1) != 0)
                {
                    c = 0xedb88320 ^ (c >>> 1);
                }
                else
                {
                    c >>>= 1;
                }
            }

            table[i] = c;
        }
    }
}
