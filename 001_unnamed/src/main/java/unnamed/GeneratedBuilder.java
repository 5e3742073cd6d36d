/*
 * A builder whose finishBuild makes sure its instance is mutable and then validates it.
 */
package unnamed;

public final class GeneratedBuilder extends MessageBuilder {
    public final void finishBuild() {
        this.ensureMutableInstance();
        ProtoValidator.validate((ProtoValidator)this.instance);
    }

    public GeneratedBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
