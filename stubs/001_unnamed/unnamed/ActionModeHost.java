// Stands in for the action mode state of appcompat's AppCompatDelegateImpl: the context bar, its popup and fade, and the sub-decor view.
package unnamed;

import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContextView;

public class ActionModeHost {
    public ActionBarContextView actionModeView;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public WeakViewAnimator fadeAnimator;
    public ActionMode actionMode;
    public Window window;
    public View rootView;
    public AppCompatCallback callback;

    public void onActionModeFinished() {
        if (callback != null) {
            callback.onSupportActionModeFinished(actionMode);
        }
    }
}
