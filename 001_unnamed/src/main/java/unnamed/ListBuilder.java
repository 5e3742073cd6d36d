/*
 * MessageBuilder for a Payload that appends a value only after making sure the instance may be
 * changed.
 */
package unnamed;

public final class ListBuilder extends MessageBuilder {
    public ListBuilder(LiteMessage instance) {
        super(instance);
    }

    public final void mergeValue(PayloadValue value) {
        this.ensureMutableInstance();
        Payload.appendValue((Payload) this.instance, value);
    }
}
