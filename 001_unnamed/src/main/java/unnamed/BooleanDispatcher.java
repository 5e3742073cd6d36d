/*
 * Forwards a boolean to the CheckTarget held by a Holder, and the kind fixed at construction
 * chooses between applying it now and applying it later.
 */
package unnamed;

public final class BooleanDispatcher {
    public final Holder target;
    public final int kind;

    public BooleanDispatcher(Holder delegate, int kind) {
        this.kind = kind;
        this.target = delegate;
    }

    public final void dispatch(boolean displayOnlyChecked) {
        // Kind 0 calls setChecked and every other kind calls setCheckedLater. Both paths cast
        // target.delegate to CheckTarget.
        switch (kind) {
        case 0:
            ((CheckTarget) target.delegate).setChecked(displayOnlyChecked);
            break;
        default:
            ((CheckTarget) target.delegate).setCheckedLater(displayOnlyChecked);
            break;
        }
    }
}
