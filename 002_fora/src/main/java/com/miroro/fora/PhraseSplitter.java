package com.miroro.fora;

import org.apache.commons.codec.language.DoubleMetaphone;

/**
 * Phonetic keys of an English headword for the ext index: the primary Double Metaphone code, and
 * the alternate one where it differs.
 */
public final class PhraseSplitter {
	private static final DoubleMetaphone metaphone = new DoubleMetaphone();

	private PhraseSplitter() {
	}

	/**
	 * Returns null when the word has no code, else {primary, alternate or null}.
	 */
	public static String[] split(String word) {
		String primary = metaphone.doubleMetaphone(word);
		if (primary == null) {
			return null;
		}
		String alternate = metaphone.doubleMetaphone(word, true);
		return new String[] { primary, primary.equals(alternate) ? null : alternate };
	}
}
