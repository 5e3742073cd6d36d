// Stands in for androidx.core's FontsContractCompat.FontRequestCallback: told the typeface a font request gave, or why it failed.
package unnamed;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypeface(Typeface typeface);

    void onTypefaceFailed(int reason);
}
