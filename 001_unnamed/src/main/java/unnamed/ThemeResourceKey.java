/*
 * Bundles a color state list, a configuration and a theme's hash code into one key with final
 * fields.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ThemeResourceKey {
  public final ColorStateList colorStateList;
  public final Configuration configuration;
  public final int themeHash;

  public ThemeResourceKey(
      ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
    this.colorStateList = colorStateList;
    this.configuration = configuration;
    // A null theme is recorded as 0.
    this.themeHash = theme == null ? 0 : theme.hashCode();
  }
}
