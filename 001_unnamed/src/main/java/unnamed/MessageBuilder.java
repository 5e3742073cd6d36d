/*
 * Builds messages by editing a mutable copy of an immutable default instance. The copy is frozen
 * in place when build or clone runs.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzia;

public abstract class MessageBuilder implements Cloneable
{
    /**
     * The immutable prototype that new mutable instances are created from and copied back into.
     */
    public final LiteMessage defaultInstance;
    public LiteMessage instance;
    
    public MessageBuilder(final LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Construction never completes with a mutable default instance.
        if (defaultInstance.isMutable()) {
            Log2.fail("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.newMutableInstance();
    }
    
    /**
     * Freezes the current instance in place, first through its schema and then through its own
     * flag. It returns the instance only if all required fields are set, and otherwise throws
     * zzia. After this call the builder holds a frozen instance, so the next edit must go through
     * ensureMutableInstance.
     */
    public final LiteMessage build() {
        final boolean mutable = this.instance.isMutable();
        final LiteMessage instance = this.instance;
        if (mutable) {
            SchemaRegistry.INSTANCE.schemaFor(instance.getClass()).makeImmutable(instance);
            instance.markImmutable();
        }
        if (LiteMessage.isInitialized(instance, true)) {
            return instance;
        }
        throw new zzia();
    }
    
    // Replaces a frozen instance with a mutable copy before changes
    public final void ensureMutableInstance() {
        if (!this.instance.isMutable()) {
            final LiteMessage fresh = this.defaultInstance.newMutableInstance();
            // Copies every field from the frozen instance into the fresh one, so earlier edits are
            // kept.
            SchemaRegistry.INSTANCE.schemaFor(fresh.getClass()).mergeFrom(fresh, this.instance);
            this.instance = fresh;
        }
    }
    
    @Override
    public final Object clone() {
        // The new builder is created from the default instance through method code 5.
        final MessageBuilder messageBuilder = (MessageBuilder)this.defaultInstance.invokeMethod(5);
        final boolean mutable = this.instance.isMutable();
        final LiteMessage instance = this.instance;
        if (mutable) {
            SchemaRegistry.INSTANCE.schemaFor(instance.getClass()).makeImmutable(instance);
            instance.markImmutable();
        }
        // Both builders now share one frozen instance. A change through either builder, made after
        // ensureMutableInstance, then works on its own copy.
        messageBuilder.instance = this.instance;
        return messageBuilder;
    }
}
