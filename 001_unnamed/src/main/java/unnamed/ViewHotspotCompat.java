/*
 * Passes a hotspot position straight to View.drawableHotspotChanged for the view's drawables.
 */
package unnamed;

import android.view.View;

public abstract class ViewHotspotCompat {
	public static void setHotspot(View view, float x, float y) {
		view.drawableHotspotChanged(x,y);
	}
}
