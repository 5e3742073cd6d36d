/*
 * Colors each row's background with the entry at the same index in colors.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ColoredArrayAdapter extends StringSpinnerAdapter {
  /**
   * Not set by the constructor; it must be assigned, with an entry for every position, before
   * getView runs, or the lookup throws.
   */
  public int[] colors;

  @Override // unnamed.StringSpinnerAdapter, android.widget.Adapter
  public final View getView(int position, View convertView, ViewGroup parent) {
    TextView textView = (TextView) super.getView(position, convertView, parent);
    int i = this.colors[position];
    textView.setBackgroundColor(i);
    // Only this one exact background value changes the text color.
    if (i == -16777216) {
      textView.setTextColor(-7829368);
    }
    return textView;
  }

  public ColoredArrayAdapter(Context context, String[] strArr) {
    super(context, strArr);
  }
}
