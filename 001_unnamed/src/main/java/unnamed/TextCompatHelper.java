/*
 * Static wrappers around framework calls from newer API levels, namely PrecomputedText parameters
 * and the display cutout mode, so callers keep those references in one class.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class TextCompatHelper {


    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        // The built Params object is discarded.
        builder.build();
    }


    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
