/*
 * Reads flags as comma-separated decimal numbers; after non-digits are stripped, "12,345" gives
 * flag chars 12 and 345.
 */
package com.miroro.fora;

final class NumFlagDecoder extends FlagDecoder {

	NumFlagDecoder() {
	}

	@Override
	public final char[] parseFlags(String str) {
		String parts[] = str.trim().split(",");
		char flags[] = new char[parts.length];
		for (int i = 0; i < parts.length; i++) {
			flags[i] = (char) Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
		}

		return flags;
	}
}
