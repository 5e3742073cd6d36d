package unnamed;

import com.miroro.fora.SettingsActivity;

/**
 * Receives a colour picked on the settings screen and stores it: kind 0 page background, 1 page
 * text, 2 article fill. The value, delegate and callback slots carry the objects of other
 * holders (callback: the one told about a loaded font).
 */
public final class Holder implements ResultCallback2 {
    public final int kind;
    public Object value;
    public Object delegate;
    public Object callback;

    public Holder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onResult(ColorValue color) {
        SettingsActivity activity = ((SettingsItemClickListener) this.value).activity;
        if (color == null || activity.finished) {
            return;
        }
        String key = this.kind == 0 ? "pageStyleBackground" : this.kind == 1 ? "pageStyleForeground" : "articleFillColor";
        activity.app.getSettings().setString(key, color.toString());
        activity.updatePageColorsVisibility();
        activity.updateArticleFillColor();
    }
}
