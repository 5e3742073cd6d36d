/*
 * StrMatcher that matches one character at a time against a fixed set, using a sorted copy and
 * binary search.
 */
package unnamed;

import java.util.Arrays;

import org.apache.commons.lang3.text.StrMatcher;

public final class CharSetMatcher extends StrMatcher {
	public final char[] sortedChars;
	public CharSetMatcher(char[] chars) {
		super();
		// Cloned before sorting, so the caller's array keeps its order.
		this.sortedChars = chars.clone();
		Arrays.sort(sortedChars);
	}
	@Override
	public final int isMatch(char[] buffer, int pos, int bufferStart, int bufferEnd) {
		return Arrays.binarySearch(sortedChars, buffer[pos]) >= 0 ? 1 : 0;
	}
}
