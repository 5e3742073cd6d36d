package unnamed;

import android.view.View;

import com.miroro.fora.DictManActivity;

/**
 * Button of the dictionary manager; kind 2 is the "Import..." button of an empty profile.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final DictManActivity activity;

    public ActionClickListener(int kind, DictManActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.importDictionary();
    }
}
