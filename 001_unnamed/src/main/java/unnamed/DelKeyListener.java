package unnamed;

import androidx.emoji2.text.EmojiCompat;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Wraps a KeyListener and handles the delete and forward delete keys itself.
 */
public final class DelKeyListener implements KeyListener {

    public DelKeyListener(KeyListener k) {
        mKeyListener = k;
    }

    public int getInputType() {
        return mKeyListener.getInputType();
    }

    /**
     * Delete and forward delete go to EmojiCompat.handleOnKeyDown first, which removes a whole
     * emoji at the cursor. If it handles the key, the event is consumed. Otherwise, and for every other key, the wrapped
     * listener gets it.
     */
    public boolean onKeyDown(View view, Editable content,
            int keyCode, KeyEvent event) {

        boolean handled = false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_FORWARD_DEL:
            handled = EmojiCompat.handleOnKeyDown(content, keyCode, event);
            break;

        case KeyEvent.KEYCODE_DEL:
            handled = EmojiCompat.handleOnKeyDown(content, keyCode, event);
            break;
        }

        if (handled) {
            // Clears one-shot meta states after a consumed key, as the wrapped listener would.
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
            return true;
        }

        return mKeyListener.onKeyDown(view, content, keyCode, event);
    }

    /**
     * Only key-down is intercepted; this and the other callbacks pass straight through.
     */
    public boolean onKeyUp(View view, Editable content,
                           int keyCode, KeyEvent event) {
        return mKeyListener.onKeyUp(view, content, keyCode, event);
    }

    public boolean onKeyOther(View view, Editable content,
                              KeyEvent event) {
        return mKeyListener.onKeyOther(view, content, event);
    }

    public void clearMetaKeyState(View view, Editable content,
                                  int states) {
        mKeyListener.clearMetaKeyState(view, content, states);

    }

    public final KeyListener mKeyListener;
}
