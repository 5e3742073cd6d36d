/*
 * Wraps a TextPaint whose text size starts at 10; the static ThreadLocal gives each thread its own
 * slot, empty until set.
 */
package unnamed;

import android.text.TextPaint;

public final class TextPaintHolder {

    public static final ThreadLocal paintCache = new ThreadLocal();

    public final TextPaint paint = new TextPaint();

    public TextPaintHolder() {
        super();

        paint.setTextSize(10.0f);
    }
}
