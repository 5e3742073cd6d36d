/*
 * Treats every character of the field as one flag, so "AB" gives two flags.
 */
package com.miroro.fora;

final class Utf8FlagDecoder extends FlagDecoder {

	Utf8FlagDecoder() {
		super();
	}

	@Override
	public final char[] parseFlags(String s) {
		return s.toCharArray();
	}
}
