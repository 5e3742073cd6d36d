/*
 * Static one-line wrappers around newer Android APIs for fonts, window insets, the navigation bar
 * and service binding, so callers reach them through a single class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.view.Window;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public abstract class PlatformApi {
    // Intentionally empty.
    public static void warmUp() {
    }

    public static FontFamily.Builder newFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    /**
     * Appends the family after those already in the builder; lookup tries the families in the
     * order they were added.
     */
    public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
        builder.addCustomFallback(family);
    }

    /**
     * The given family becomes the first one the typeface looks in.
     */
    public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily family) {
        return new Typeface.CustomFallbackBuilder(family);
    }
    /**
     * Identical to newFontFamilyBuilder.
     */
    public static FontFamily.Builder newFontFamilyBuilderFor(Font font) {
        return new FontFamily.Builder(font);
    }

    public static void setSystemFallbackName(Typeface.CustomFallbackBuilder builder, String systemFallbackName) {
        // Names a system font family used for characters that none of the custom families cover.
        builder.setSystemFallback(systemFallbackName);
    }

    // Intentionally empty.
    public static void warmUpAgain() {
    }

    public static void disableNavBarContrast(Window window) {
        // Turns off the system's contrast scrim behind the navigation bar for this window.
        window.setNavigationBarContrastEnforced(false);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        // Each inset setter here only changes the builder; the insets apply once the builder
        // builds a WindowInsets.
        builder.setSystemWindowInsets(systemWindowInsets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
        builder.setStableInsets(stableInsets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets gestureInsets) {
        builder.setSystemGestureInsets(gestureInsets);
    }

    public static boolean bindServiceWithFlags(Context context, Intent intent, Executor mainExecutor,
            BoundServiceConnection conn) {
        // Binds with the fixed flag value 4225 and runs connection callbacks on the given
        // executor; the result is bindService's own return value.
        return context.bindService(intent, 4225, mainExecutor, conn);
    }
}
