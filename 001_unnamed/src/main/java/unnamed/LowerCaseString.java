/*
 * StringToken whose text is lowercased by jsoup's Normalizer when built through of(); the
 * constructor keeps text unchanged.
 */
package unnamed;

import org.jsoup.internal.Normalizer;

public final class LowerCaseString extends StringToken {
   public static LowerCaseString of(String value) {
      return new LowerCaseString(Normalizer.lowerCase(value));
   }

   public LowerCaseString(String value) {
      super(value);
   }
}
