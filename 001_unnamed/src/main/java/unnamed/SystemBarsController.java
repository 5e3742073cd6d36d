/*
 * Static wrappers that set system bar behavior and appearance flags on a WindowInsetsController.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsController {
    public static void setTransientBehavior(WindowInsetsController windowInsetsController) {
        // Hidden system bars can then be shown temporarily by a swipe.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void clearAppearance(WindowInsetsController windowInsetsController, int flag) {
        // Passing 0 as appearance with flag as the mask clears exactly the bits in flag.
        windowInsetsController.setSystemBarsAppearance(0, flag);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int flag) {
        // The mask is fixed to the light-navigation bit, so only that bit changes: pass
        // APPEARANCE_LIGHT_NAVIGATION_BARS to turn it on or 0 to turn it off; other bits in flag
        // are ignored.
        windowInsetsController.setSystemBarsAppearance(flag, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int flag) {
        // Same as above for the light-status-bar bit.
        windowInsetsController.setSystemBarsAppearance(flag, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
