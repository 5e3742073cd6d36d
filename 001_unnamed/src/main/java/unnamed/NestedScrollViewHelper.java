package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class NestedScrollViewHelper {
	/**
	 * Sets the frame content velocity of the given view, doing nothing
	 * where the method is not available.
	 *
	 * @param target   the NestedScrollView to set the content velocity on
	 * @param velocity the velocity to set
	 */
	public static void setContentVelocity(NestedScrollView target, float velocity) {
		try {
            target.setFrameContentVelocity(velocity);
		} catch (LinkageError le) {
		}
	}
}
