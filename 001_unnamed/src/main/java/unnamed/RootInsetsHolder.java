/*
 * Wraps window insets. Each type mask is converted to the platform constant by
 * CutoutSide.toNative, and the platform Insets result is wrapped in a ContentItem.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class RootInsetsHolder extends WindowInsetsWrapper2 {
	
	/**
	 * A shared instance built from the platform's already-consumed insets, with no host.
	 */
	public static final InsetsCompat CONSUMED 
		= InsetsCompat.fromWindowInsets(null, WindowInsets.CONSUMED);
	
	public RootInsetsHolder(InsetsCompat host, WindowInsets inner) {
		super(host, inner);
	}

	@Override
	public ContentItem getInsets(int typeMask) {
		return ContentItem.of(platformInsets.getInsets(CutoutSide.toNative(typeMask)));
	}

	@Override
	public ContentItem getInsetsIgnoringVisibility(int typeMask) {
		return ContentItem.of(platformInsets.getInsetsIgnoringVisibility(CutoutSide.toNative(typeMask)));
	}

	@Override
	public void applyToView(View view) {}

}
