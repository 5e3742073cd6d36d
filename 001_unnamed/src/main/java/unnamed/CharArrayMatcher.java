/*
 * A StrMatcher that matches only when the whole stored character sequence appears at the given
 * position, returning its length, or 0 otherwise.
 */
package unnamed;

import java.util.Arrays;

import org.apache.commons.lang3.text.StrMatcher;

public final class CharArrayMatcher extends StrMatcher {
  public final char[] chars;

  public CharArrayMatcher(String charsStr) {
    this.chars = charsStr.toCharArray();
  }

  @Override // org.apache.commons.lang3.text.StrMatcher
  public final int isMatch(char[] buffer, int pos, int bufferStart, int bufferEnd) {
    char[] cArr = this.chars;
    int length = cArr.length;
    // Stops a match from running past bufferEnd: for chars "ab", pos 3 and bufferEnd 4, 5 > 4
    // returns 0; an empty sequence also returns 0.
    if (pos + length > bufferEnd) {
      return 0;
    }
    for (int i = 0; i < cArr.length; i++) {
      if (cArr[i] != buffer[pos]) {
        return 0;
      }
      pos++;
    }
    return length;
  }

  @Override // java.lang.Object
  public final String toString() {
    return super.toString() + ' ' + Arrays.toString(this.chars);
  }
}
