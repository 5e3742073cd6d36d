/*
 * Sets a StaticLayout builder's text direction from the TextView's own heuristic, read by method
 * name through TextLayoutHelper.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionLayoutHook extends LayoutBuilderHook {
  @Override // unnamed.LayoutBuilderHook
  public void applyTextDirection(StaticLayout.Builder builder, TextView textView) {
    TextDirectionHeuristic textDirectionHeuristic;
    textDirectionHeuristic =
        TextDirectionHeuristics.FIRSTSTRONG_LTR;
    // FIRSTSTRONG_LTR goes to the helper with the method name and view, and the result is cast
    // back to a heuristic.
    builder.setTextDirection((TextDirectionHeuristic)
        TextLayoutHelper.invokeMethod("getTextDirectionHeuristic", textView, textDirectionHeuristic));
  }
}
