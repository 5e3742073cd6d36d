/*
 * Static wrappers around the platform WindowInsets.Builder: one creates an empty builder, another
 * seeds a builder from existing insets, and two set mandatory system gesture or tappable element
 * insets. The setters return nothing, so callers keep their own builder reference.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2
{
    public static WindowInsets.Builder newBuilder()
    {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newBuilderFrom(WindowInsets in)
    {
        return new WindowInsets.Builder(in);
    }

    public static void applyMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets)
    {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableInsets(WindowInsets.Builder builder, Insets insets)
    {
        builder.setTappableElementInsets(insets);
    }
}
