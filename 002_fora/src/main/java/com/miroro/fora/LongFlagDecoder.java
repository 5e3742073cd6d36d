package com.miroro.fora;

final class LongFlagDecoder extends FlagDecoder {

	LongFlagDecoder() {
	}

	/**
	 * Each flag is two characters stored as the first char code shifted left by 8 plus the second. Empty input gives no
	 * flags.
	 */
	@Override
	public final char[] parseFlags(String str) {
		if (str.length() == 0) return new char[0];
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < str.length(); i += 2) {
			result.append((char) ((str.charAt(i) << 8) + str.charAt(i + 1)));
		}
		int len = result.length();
		char flags[] = new char[len];
		result.getChars(0, len, flags, 0);
		return flags;
	}
}
