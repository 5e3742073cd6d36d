package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a gesture detector see the touches of a view without taking them from it.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final int kind;
    public final GestureDetector detector;

    public GestureTouchListener(int kind, GestureDetector detector) {
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.detector.onTouchEvent(event);
        // The view still scrolls and clicks on its own.
        return false;
    }
}
