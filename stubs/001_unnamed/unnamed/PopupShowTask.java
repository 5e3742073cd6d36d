// Stands in for AppCompatDelegateImpl's show-action-mode-popup runnable: shows the context bar's popup at the top of the window.
package unnamed;

import android.view.Gravity;

public final class PopupShowTask implements Runnable {
    public final ActionModeHost host;

    public PopupShowTask(ActionModeHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.actionModePopup.showAtLocation(host.actionModeView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }
}
