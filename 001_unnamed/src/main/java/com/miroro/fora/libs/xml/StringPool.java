/*
 * Returns Strings for char-array slices, reusing the String last stored in the slice's slot of a
 * 512-entry table when its characters match; a miss overwrites that slot.
 */
package com.miroro.fora.libs.xml;

public final class StringPool {
	private final String[] pool = new String[512];
	private static boolean contentEquals(final String value, final char[] text, final int start, final int length) {
		if (value.length() != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (text[start + i] != value.charAt(i)) {
				return false;
			}
		}
		return true;
	}
	
	public String get(final char[] text, final int start, final int length) {
		int hash = 0;
		for (int i = start; i < start+length; i++) {
			hash = 31 * hash + text[i];
		}
		hash ^= (hash >>> 12) ^ (hash >>> 20);
		hash ^= (hash >>> 4) ^ (hash >>> 7);
		// Masking by length minus one gives 0 to 511 only because the length is a power of two;
		// the shifts above fold high bits into those low bits.
		hash &= (pool.length - 1);
		final String pooled = pool[hash];
		if (pooled != null && contentEquals(pooled, text, start, length)) {
			return pooled;
		} else {
			final String s = new String(text, start, length);
			pool[hash] = s;
			return s;
		}
	}
}
