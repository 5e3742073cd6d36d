/*
 * Builder-style handle: setFlag and reset each call ensureMutableInstance first, then pass the
 * inherited instance, cast to ToggleController, to the matching static ToggleController method.
 */
package unnamed;

public final class ToggleHandle  extends
        MessageBuilder {

    public final void setFlag(boolean value) {
        ensureMutableInstance();
        ToggleController.setFlag((ToggleController) instance, value);
    }

    public final void reset() {
        ensureMutableInstance();
        ToggleController.reset((ToggleController) instance);
    }

    public ToggleHandle(kq0 designer) {
        super(designer);
    }

}
