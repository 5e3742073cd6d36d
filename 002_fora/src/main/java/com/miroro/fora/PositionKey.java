/*
 * A six-byte key: the four bytes written by IntEntry for value, followed by slot as a big-endian
 * 16-bit number. Equality and hashing use value only, while POSITION_ORDER also orders by slot.
 */
package com.miroro.fora;

import java.util.Comparator;

public final class PositionKey extends IntEntry
{
	public int slot;
	public static final Comparator POSITION_ORDER = new PositionKeyComparator();

	public PositionKey(byte[] b, int pos)
	{
		super(b, pos);
		// Reads the two slot bytes after the inherited four, so a key needs six bytes from pos.
		this.slot = ((b[pos + 4] & 0xFF) << 8) + (b[pos + 5] & 0xFF);
	}

	public PositionKey(int offset, int slot)
	{
		this.value = offset;
		this.slot = slot;
	}

	public final byte[] toBytes()
	{
		byte[] destination = new byte[6];
		writeBytes(destination, 0);
		return destination;
	}

	public final void writeBytes(byte[] buf, int offset)
	{
		super.writeBytes(buf, offset);
		// Only the low 16 bits are kept: slot 300 is stored as 0x01, 0x2C, and 70000 would read
		// back as 4464.
		buf[offset + 4] = (byte)(slot >>> 8);
		buf[offset + 5] = (byte)slot;
	}

	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PositionKey other = (PositionKey)o;
		return value == other.value;
	}

	public final int hashCode()
	{
		return value;
	}
}
