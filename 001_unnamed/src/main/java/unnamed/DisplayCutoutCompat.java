/*
 * Wraps a platform DisplayCutout so that two wrappers are equal, and hash alike, exactly when
 * their cutouts are equal.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutCompat {
  public final DisplayCutout cutout;

  public DisplayCutoutCompat(DisplayCutout displayCutout) {
    this.cutout = displayCutout;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj != null && DisplayCutoutCompat.class == obj.getClass()) {
      DisplayCutoutCompat other = (DisplayCutoutCompat)obj;
      return this.cutout.equals(other.cutout);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Because equals and hashCode call methods on the cutout, a wrapper built with null throws on
    // either call.
    int result = this.cutout.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    char c = '{';
    StringBuilder sb = new StringBuilder();
    String str = "DisplayCutoutCompat";
    sb.append(str);
    sb.append(c);
    Object displayCutout = this.cutout;
    sb.append(displayCutout);
    return sb.append('}').toString();
  }
}
