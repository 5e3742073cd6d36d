package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.miroro.fora.SettingsActivity;

/**
 * Style spinners of the settings: kind 0 page style (shows or hides the page colours), kind 1
 * article style (shows or hides the fill colour).
 */
public final class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    public final int kind;

    public SpinnerItemSelectListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (this.kind == 0) {
            this.activity.updatePageColorsVisibility();
        } else {
            this.activity.updateArticleFillColor();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
