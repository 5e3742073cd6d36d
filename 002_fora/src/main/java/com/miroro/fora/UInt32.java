package com.miroro.fora;

public final class UInt32 implements Cloneable {

	
	private long value;

	public UInt32(long value) {
		this.value = value;
	}

	public final byte[] toBytes() {
		return toLittleEndianBytes(value);
	}

	/**
	 * Keeps only the low 32 bits. Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
	 */
	public static final byte[] toLittleEndianBytes(long value) {
		byte[] m3ToM0 = new byte[4];
		m3ToM0[0] = (byte)( ( value ) & 0xFF);
		m3ToM0[1] = (byte)(( ( value & 0xFF00 ) >> 8 ) & 0xFF);
		m3ToM0[2] = (byte)(( ( value & 0xFF0000 ) >> 16 ) & 0xFF);
		m3ToM0[3] = (byte)(( ( value & 0xFF000000 ) >> 24 ) & 0xFF);
		return m3ToM0;
	}
	
	/**
	 * Converts a 4-byte 0-based section of a byte array to an integer number,
	 * representing a Little Endian 32-bit unsigned number as produced by the
	 * method {@link #toLittleEndianBytes(long)}.
	 *
	 * @param littleEndian an array of at least 4 bytes
	 * @param offset an offset in the parameter <tt>littleEndian</tt>,
	 *      between <tt>0</tt> and <tt>littleEndian.length - 4</tt>
	 * @return this integer number expanded to a <tt>Long</tt>
	 */
	public static final long readLittleEndianAt( byte[] littleEndian, int offset ) {
		// The long mask keeps the top byte unsigned. Bytes FF FF FF FF give 4294967295, not -1.
		// Needs offset + 3 < length.
		return ( ( ( ( ( littleEndian[ offset + 3 ] << 24 ) & 0xFF000000L )
					+ ( ( littleEndian[ offset + 2 ] << 16 ) & 0xFF0000 ) 
					+ ( ( littleEndian[ offset + 1 ] << 8  ) & 0xFF00 ) )
				   + ( littleEndian[ offset ] & 0xFF ) ));
	}


	public static final long readLittleEndian(byte[] f) {
		return readLittleEndianAt(f, 0);
	}

	

	public final boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof UInt32))
			return false;
		else return value == ((UInt32)obj).value;
	}

	public final int hashCode() {
		// Truncates to int, so values above 0x7FFFFFFF hash as negatives.
		return (int)value;
	}

	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) { throw new RuntimeException(e); }
	}
}
