/*
 * Single-line transformation that upper-cases the superclass result using the locale field; a null
 * result from the superclass stays null.
 */
package unnamed;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class UpperCaseTransformationMethod extends SingleLineTransformationMethod {
    public Locale locale;

    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        charSequence = super.getTransformation(charSequence, view);
        return charSequence != null ? charSequence.toString().toUpperCase(this.locale) : null;
    }
}
