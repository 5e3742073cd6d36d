package com.miroro.fora;

/**
 * Reads little-endian unsigned 16-bit numbers, as zip headers store them.
 */
public final class UInt16 {

	private UInt16() {
	}

	/**
	 * Bytes {0x34, 0x12} give 0x1234; needs offset + 1 < length.
	 */
	public static final int readAt(byte[] littleEndian, int offset) {
		return (littleEndian[offset] & 0xFF) | ((littleEndian[offset + 1] & 0xFF) << 8);
	}

	public static final int read(byte[] littleEndian) {
		return readAt(littleEndian, 0);
	}
}
