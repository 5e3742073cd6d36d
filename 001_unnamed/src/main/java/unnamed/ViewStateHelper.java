/*
 * Static pass-throughs that forward window-insets dispatch and the get and set of a view's
 * accessibility state description straight to the given View.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class  ViewStateHelper {

  public static WindowInsets dispatchWindowInsets(View view, WindowInsets insets) {
    return view.dispatchApplyWindowInsets(insets);
  }

  public static void setStateDescription(
      View view,
      CharSequence stateDescription){
    view.setStateDescription(stateDescription);
  }

  public static CharSequence getStateDescription(
      View view){
    return view.getStateDescription();
  }

}
