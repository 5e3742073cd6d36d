/*
 * Decides whether the strip of pixels copied by PixelCopy is light or dark, and reports the answer
 * once the copy finishes. It averages the relative luminance of the top four rows and passes true
 * to the callback when the average is above 0.5; a failed copy logs a warning and passes false.
 * The bitmap is recycled after the callback runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.PixelCopy;

import androidx.core.graphics.ColorUtils;

public final class EdgeCheckListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final int size;
    public final Bitmap bitmap;
    public final BooleanDispatcher callback;

    public EdgeCheckListener(int size, Bitmap bitmap, BooleanDispatcher callback) {
        this.size = size;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        Bitmap bitmap = this.bitmap;
        BooleanDispatcher callback = this.callback;
        boolean isLight = false;

        if (result == PixelCopy.SUCCESS) {
            int size = this.size;
            // Needs the bitmap to be at least size pixels wide and four rows tall, since getPixels
            // reads exactly size*4 values.
            int[] pixels = new int[size * 4];
            bitmap.getPixels(pixels, 0, size, 0, 0, size, 4);

            double luminanceSum = 0;
            for (int pixel : pixels) {
                luminanceSum += ColorUtils.calculateLuminance(pixel);
            }

            double avgLuminance = luminanceSum / pixels.length;
            isLight = avgLuminance > 0.5;
        } else {
            Log.w("EdgeToEdgeUtil", "PixelCopy failed: " + result);
        }

        callback.dispatch(isLight);
        bitmap.recycle();
    }
}
