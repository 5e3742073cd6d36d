/*
 * Text matcher that accepts only PrecomputedText, passing its int argument on to TextMatcher.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextMatcher extends TextMatcher {

    @Override
    public final boolean accepts(CharSequence text) {
        return text instanceof PrecomputedText;
    }

    public PrecomputedTextMatcher(int i) {
        super(i);
    }
}
