/*
 * A concrete builder that adds nothing to MessageBuilder except its constructor.
 */
package unnamed;

public final class ImmutableMessageBuilder extends MessageBuilder
{
    public ImmutableMessageBuilder(final LiteMessage liteMessage) {
        super(liteMessage);
    }
}
