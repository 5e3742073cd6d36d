/*
 * Touch listener that turns the end drawable of an EditText into a clear button: a release over
 * the icon empties the text, then runs the clear callback and the post-clear callback in that
 * order.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class ClearButtonTouchListener implements View.OnTouchListener {
    public final EditText editText;
    public final Drawable clearIcon;
    public final DictionaryAction clearCallback;
    public final TaskDispatcher postClearCallback;

    public ClearButtonTouchListener(final EditText editText, final Drawable clearIcon, final DictionaryAction clear, final TaskDispatcher r) {
        this.editText = editText;
        this.clearIcon = clearIcon;
        this.clearCallback = clear;
        this.postClearCallback = r;
    }

    @Override
    public final boolean onTouch(View view, final MotionEvent motionEvent) {
        final EditText editText = this.editText;
        // Index 2 is the right drawable; the hit zone spans the icon's width left of the right
        // padding, e.g. width 400, padding 10 and icon 48 accept x > 342.
        if (editText.getCompoundDrawables()[2] != null && motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // Action 1 is ACTION_UP; down and move events in the zone are still consumed so that
            // the release reaches this listener.
            if (motionEvent.getAction() == 1) {
                editText.setText("");
                clearCallback.run();
                postClearCallback.run();
            }
            return true;
        } else {
            return false;
        }
    }

}
