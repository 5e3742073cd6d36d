/*
 * Consumes the D-pad center key only when the dictionary's "keyDPadCenter" shortcut accepts a
 * first run with false, and then runs it again with true.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.miroro.fora.ForaDictionary;

public final class DpadCenterKeyListener implements View.OnKeyListener {
    public final ForaDictionary dictionary;

    public DpadCenterKeyListener(ForaDictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            int center = ForaDictionary.deviceIndex;
            ForaDictionary service = this.dictionary;
            // The false call is made first; only when it returns true is the true call made and
            // the key consumed. Other keys, or a false result, return false so the key is handled
            // elsewhere.
            if (service.runShortcut("keyDPadCenter", false)) {
                service.runShortcut("keyDPadCenter", true);
                return true;
            }
        }
        return false;
    }
}
