package com.miroro.fora;

/**
 * One PFX or SFX rule of a Hunspell affix file, as DictionaryBuilder stores it under its affix.
 */
final class AffixRule {
	char flag;
	String strip;
	String affix;
	String condition;
	String regex;
	char[] continuationFlags;
	boolean crossProduct;

	/**
	 * The fields separated by tabs: flag, Y or N for cross product, strip, affix, continuation
	 * flags, condition and its regex. For "SFX B Y 1 / SFX B 0 s/C [^s]" this is
	 * "B\tY\t\ts\tC\t[^s]\t.*[^s]".
	 */
	String toLine() {
		return flag + "\t" + (crossProduct ? "Y" : "N") + "\t" + strip + "\t" + affix + "\t"
				+ (continuationFlags != null ? new String(continuationFlags) : "") + "\t" + condition + "\t" + regex;
	}
}
