/*
 * Holds either a Typeface with style 0 or only a style int with a null typeface, depending on
 * which constructor was used.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceHolder
{
    public final Typeface typeface;
    public final int style;

    public TypefaceHolder(Typeface typeface)
    {
        this.typeface = typeface;
        this.style = 0;
    }

    public TypefaceHolder(int style)
    {
        this.typeface = null;
        this.style = style;
    }
}
