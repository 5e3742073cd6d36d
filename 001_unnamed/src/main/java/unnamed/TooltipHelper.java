/*
 * Sets a view's tooltip text via View.setTooltipText, added in API level 26.
 */
package unnamed;

import android.view.View;

public abstract class TooltipHelper {
    public static void setTooltip(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
