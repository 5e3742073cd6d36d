/*
 * Restores one settings colour to a fixed RGB default and stores it as text, then has the settings
 * screen redraw its colour controls and confirms with a toast.
 */
package unnamed;

import android.view.View;

import com.miroro.fora.SettingsActivity;

/**
 * Long click on a colour button of the settings resets that colour: kind 0 page background, kind
 * 1 page foreground, kind 2 article fill.
 */
public final class ViewLongClickHandler implements View.OnLongClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public ViewLongClickHandler(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        SettingsActivity activity = this.activity;
        AppSettings settings = activity.app.getSettings();
        // Any kind other than 0 or 1 falls through to the article fill branch.
        if (this.kind == 0) {
            settings.setString("pageStyleBackground", new ColorValue("0,0,0").toString());
        } else if (this.kind == 1) {
            settings.setString("pageStyleForeground", new ColorValue("204,204,204").toString());
        } else {
            settings.setString("articleFillColor", new ColorValue("240,240,240").toString());
        }
        // Both refreshes run whatever the kind, so the screen shows the value just stored.
        activity.updatePageColorsVisibility();
        activity.updateArticleFillColor();
        activity.app.showToast("Color reset to default", false);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
