package unnamed;

import android.view.KeyEvent;

/**
 * Adapter to convert a {@link KeyEventDispatcher} to an {@link KeyHandler}.
 */
public final class KeyEventHandler implements KeyHandler {

    /**
     * <p>Reference to key event handler.</p>
     */
    public final KeyEventDispatcher handler;

    /**
     * <p>Initialize an adapter with a key event handler.</p>
     *
     * @param _handler key event handler
     */
    public KeyEventHandler(final KeyEventDispatcher _handler) {
        handler = _handler;
    }

    @Override
    public final boolean handleKeyEvent(final KeyEvent event) {
        // Returns whatever the dispatcher reports; a null handler fails here, on the first event.
        return handler.dispatchKeyEvent(event);
    }
}
