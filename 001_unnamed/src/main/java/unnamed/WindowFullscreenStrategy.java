/*
 * Toggles fullscreen on a Window. Entering clears one window flag, adds another and sets system UI
 * flag 16; leaving only clears flag 16 and leaves the window flags unchanged.
 */
package unnamed;

import android.view.Window;

public final class WindowFullscreenStrategy extends WindowBarController {
    public WindowFullscreenStrategy(Window window) {
        super(window);
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        Window window = this.window;
        if (fullscreen) {
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            this.addSystemUiFlag(16);
        } else {
            this.clearSystemUiFlag(16);
        }
    }
}
