/*
 * Tint list and blend mode, each with a flag for whether it is set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
	public ColorStateList tintList;
	public PorterDuff.Mode mode;
	public boolean hasTint;
	public boolean hasMode;
}
